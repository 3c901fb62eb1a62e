/*
 * Pairs a chongzhi string with a VoMember.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoChongzhi extends MsgCarrier {
	
	private static final long serialVersionUID = 1L;
	
	private String chongzhi;
	/**
	 * Created with each instance, so getVoMember returns an object rather than null until the
	 * setter replaces it.
	 */
	private VoMember voMember = new VoMember() ;
	public String getChongzhi() {
		return chongzhi;
	}
	public void setChongzhi(String chongzhi) {
		this.chongzhi = chongzhi;
	}
	public VoMember getVoMember() {
		return voMember;
	}
	public void setVoMember(VoMember voMember) {
		this.voMember = voMember;
	} 
	
	
}
