/*
 * Holds a member's f_mNo, f_mPhone, f_mTimiName, f_mTimiAvatar, f_mAppKey and f_mPower strings
 * plus two int codes, as a bean extending MsgCarrier. Setters store each argument as given and
 * getters return it, with no checks or derived fields.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

/**
 * 会员信息
 */
public class VoMember extends MsgCarrier {

	/**
	 * cardType and pwType are ints that read as 0 when never set, and this class defines no
	 * meaning for their values.
	 */
	private int cardType;
	private String f_mAppKey;
	private String f_mNo;
	private String f_mPhone;
	private String f_mPower;
	private String f_mTimiAvatar;
	private String f_mTimiName;
	private int pwType;
	public int getCardType() {
		return cardType;
	}
	public String getF_mAppKey() {
		return f_mAppKey;
	}
	public String getF_mNo() {
		return f_mNo;
	}
	public String getF_mPhone() {
		return f_mPhone;
	}
	public String getF_mPower() {
		return f_mPower;
	}
	public String getF_mTimiAvatar() {
		return f_mTimiAvatar;
	}
	public String getF_mTimiName() {
		return f_mTimiName;
	}
	public int getPwType() {
		return pwType;
	}
	public void setCardType(int cardType) {
		this.cardType = cardType;
	}
	public void setF_mAppKey(String f_mAppKey) {
		this.f_mAppKey = f_mAppKey;
	}
	public void setF_mNo(String f_mNo) {
		this.f_mNo = f_mNo;
	}
	public void setF_mPhone(String f_mPhone) {
		this.f_mPhone = f_mPhone;
	}
	public void setF_mPower(String f_mPower) {
		this.f_mPower = f_mPower;
	}
	public void setF_mTimiAvatar(String f_mTimiAvatar) {
		this.f_mTimiAvatar = f_mTimiAvatar;
	}
	public void setF_mTimiName(String f_mTimiName) {
		this.f_mTimiName = f_mTimiName;
	}
	public void setPwType(int pwType) {
		this.pwType = pwType;
	}
	
	
	
}
