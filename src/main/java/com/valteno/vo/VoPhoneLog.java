/*
 * One phone recharge log entry: number, date, amount and type, as a serializable MsgCarrier bean
 * with plain accessors.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.io.Serializable;

public class VoPhoneLog extends MsgCarrier implements Serializable{
	private String f_mPhone; // 手机号码
	private String f_czDate; // 充值日期
	/**
	 * Primitive fields read 0 when unset, so an entry with no amount or type shows 0 rather than
	 * null.
	 */
	private double f_czPrice; // 充值金额
	private int	   f_czType; // 充值类型 1 充话费 2充流量
	public String getF_mPhone() {
		return f_mPhone;
	}
	public String getF_czDate() {
		return f_czDate;
	}
	public double getF_czPrice() {
		return f_czPrice;
	}
	public int getF_czType() {
		return f_czType;
	}
	public void setF_mPhone(String f_mPhone) {
		this.f_mPhone = f_mPhone;
	}
	public void setF_czDate(String f_czDate) {
		this.f_czDate = f_czDate;
	}
	public void setF_czPrice(double f_czPrice) {
		this.f_czPrice = f_czPrice;
	}
	public void setF_czType(int f_czType) {
		this.f_czType = f_czType;
	}
	
}
