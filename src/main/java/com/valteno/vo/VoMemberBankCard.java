/*
 * Describes a member's bank card through the f_bIcon, f_bName and f_bOther strings, a double
 * f_bTixianFees, and the f_mbcCard and f_mbcName strings, in a bean extending MsgCarrier.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

/**
 * 会员银行卡对象
 */
public class VoMemberBankCard extends MsgCarrier {

	private String f_bIcon;
	private String f_bName;
	private String f_bOther;
	/**
	 * The only numeric field. It reads as 0.0 when unset and is stored as given, with no rounding
	 * or range check.
	 */
	private double f_bTixianFees;
	private String f_mbcCard;
	private String f_mbcName;
	public String getF_bIcon() {
		return f_bIcon;
	}
	public String getF_bName() {
		return f_bName;
	}
	public String getF_bOther() {
		return f_bOther;
	}
	public double getF_bTixianFees() {
		return f_bTixianFees;
	}
	public String getF_mbcCard() {
		return f_mbcCard;
	}
	public String getF_mbcName() {
		return f_mbcName;
	}
	public void setF_bIcon(String f_bIcon) {
		this.f_bIcon = f_bIcon;
	}
	public void setF_bName(String f_bName) {
		this.f_bName = f_bName;
	}
	public void setF_bOther(String f_bOther) {
		this.f_bOther = f_bOther;
	}
	public void setF_bTixianFees(double f_bTixianFees) {
		this.f_bTixianFees = f_bTixianFees;
	}
	public void setF_mbcCard(String f_mbcCard) {
		this.f_mbcCard = f_mbcCard;
	}
	public void setF_mbcName(String f_mbcName) {
		this.f_mbcName = f_mbcName;
	}
	
}
