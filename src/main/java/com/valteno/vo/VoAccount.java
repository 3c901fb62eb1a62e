/*
 * Holds account display values as a plain bean that inherits from MsgCarrier: strings for texts
 * and names, and two int flags. Each field is reached through its own getter and setter pair.
 * These read and write the field directly, with no checks, conversion or defaults, so a value
 * comes back exactly as it was set. String fields stay null and the two int flags stay 0 until a
 * setter is called.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoAccount extends MsgCarrier {
	
	private String f_tb;
	private String f_sName;
	private String f_sLogo;
	/**
	 * 是否已设置过支付密码(1->是;0->否)
	 */
	private int f_zhifuStatus;
	/**
	 * 是否已绑定过银行卡(1->是；0->否)
	 */
	private int f_cardStatus;
	/**
	 * 提现说明
	 */
	private String tixian_control;
	
	/**
	 * 提现小编提示
	 */
	private String tixian_morenote;
	
	/**
	 * 转账说明
	 */
	private String zhuanzhang_control;
	
	/**
	 * 转账小编提示
	 */
	private String zhuanzhang_morenote;
	/**
	 * Kept as a String rather than a number, so no parsing or range check happens here; any
	 * numeric comparison is left to the code that reads it.
	 */
	private String tixian_min;
	
	/**
	 * 添加银行卡说明
	 */
	private String bankcard_morenote;
	private String bank_sm;
	
	public String getBank_sm() {
		return bank_sm;
	}
	public void setBank_sm(String bank_sm) {
		this.bank_sm = bank_sm;
	}
	public String getBankcard_morenote() {
		return bankcard_morenote;
	}
	public void setBankcard_morenote(String bankcard_morenote) {
		this.bankcard_morenote = bankcard_morenote;
	}
	public String getTixian_min() {
		return tixian_min;
	}
	public void setTixian_min(String tixian_min) {
		this.tixian_min = tixian_min;
	}
	public String getZhuanzhang_control() {
		return zhuanzhang_control;
	}
	public void setZhuanzhang_control(String zhuanzhang_control) {
		this.zhuanzhang_control = zhuanzhang_control;
	}
	public String getZhuanzhang_morenote() {
		return zhuanzhang_morenote;
	}
	public void setZhuanzhang_morenote(String zhuanzhang_morenote) {
		this.zhuanzhang_morenote = zhuanzhang_morenote;
	}
	public String getTixian_morenote() {
		return tixian_morenote;
	}
	public void setTixian_morenote(String tixian_morenote) {
		this.tixian_morenote = tixian_morenote;
	}
	public String getTixian_control() {
		return tixian_control;
	}
	public void setTixian_control(String tixian_control) {
		this.tixian_control = tixian_control;
	}
	/**
	 * Same default as the payment flag: an object whose card flag was never set reports 0.
	 */
	public int getF_cardStatus() {
		return f_cardStatus;
	}
	public void setF_cardStatus(int f_cardStatus) {
		this.f_cardStatus = f_cardStatus;
	}
	/**
	 * Returns 0 for an object whose flag was never set, which by the field's own comment reads as
	 * not set; the setter also accepts ints other than the documented 1 and 0.
	 */
	public int getF_zhifuStatus() {
		return f_zhifuStatus;
	}
	public void setF_zhifuStatus(int f_zhifuStatus) {
		this.f_zhifuStatus = f_zhifuStatus;
	}
	public String getF_sLogo() {
		return f_sLogo;
	}
	public void setF_sLogo(String f_sLogo) {
		this.f_sLogo = f_sLogo;
	}
	public String getF_tb() {
		return f_tb;
	}
	public void setF_tb(String f_tb) {
		this.f_tb = f_tb;
	}
	public String getF_sName() {
		return f_sName;
	}
	public void setF_sName(String f_sName) {
		this.f_sName = f_sName;
	}
	
	
	
	
}
