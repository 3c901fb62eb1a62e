/*
 * Wraps VoMemberCount entries in a list that starts empty. The getter returns that list itself,
 * and setMemberList replaces it with the caller's list.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

/**
 * 	所有的人名称和该会员下所以来的提卖币数量
 */
public class VoMemberCountMsg extends MsgCarrier {

	private List<VoMemberCount> memberList = new ArrayList<VoMemberCount>();

	public List<VoMemberCount> getMemberList() {
		return memberList;
	}

	public void setMemberList(List<VoMemberCount> memberList) {
		this.memberList = memberList;
	}
	
	
}
