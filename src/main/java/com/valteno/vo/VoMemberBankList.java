/*
 * Returns a member's bank cards as a list that starts empty, plus a next-page flag, in a bean
 * extending MsgCarrier.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员银行卡集合
 */
public class VoMemberBankList extends MsgCarrier {

	private List<VoMemberBankCard> memberBankList = new ArrayList<VoMemberBankCard>();
	/**
	 * Starts true, so even a single-page result reports another page until the producer sets it
	 * false.
	 */
	private boolean hadNextPage = true;
	public List<VoMemberBankCard> getMemberBankList() {
		return memberBankList;
	}
	public boolean isHadNextPage() {
		return hadNextPage;
	}
	public void setHadNextPage(boolean hadNextPage) {
		this.hadNextPage = hadNextPage;
	}
	public void setMemberBankList(List<VoMemberBankCard> memberBankList) {
		this.memberBankList = memberBankList;
	}
	
	
}
