/*
 * One row of a recharge history: date, amount, status, recharge type, direction of change and
 * record id, set and read as a plain MsgCarrier bean.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoPhoneCZData extends MsgCarrier{
	private String        f_czDate; //充值日期
	private double        f_czPrice; // 消费金额
	/**
	 * Status is a String while the type fields are ints, so code checking it must compare against
	 * "1", "2" or "3" as text, not as numbers.
	 */
	private String        f_czStatus; // 充值状态 1充值成功 2充值中 3充值失败
	private int           f_czType; // 充值类型 1充话费 2充流量 3 充值卡充值
	private int           f_type;    //  0为减少 1为增加
	private String        f_pclId;   //充值记录编号
	
	public String getF_czDate() {
		return f_czDate;
	}
	public double getF_czPrice() {
		return f_czPrice;
	}
	public String getF_czStatus() {
		return f_czStatus;
	}
	public int getF_czType() {
		return f_czType;
	}
	public int getF_type() {
		return f_type;
	}
	public void setF_czDate(String f_czDate) {
		this.f_czDate = f_czDate;
	}
	public void setF_czPrice(double f_czPrice) {
		this.f_czPrice = f_czPrice;
	}
	public void setF_czStatus(String f_czStatus) {
		this.f_czStatus = f_czStatus;
	}
	public void setF_czType(int f_czType) {
		this.f_czType = f_czType;
	}
	public void setF_type(int f_type) {
		this.f_type = f_type;
	}
	public String getF_pclId() {
		return f_pclId;
	}
	public void setF_pclId(String f_pclId) {
		this.f_pclId = f_pclId;
	}
	
}
