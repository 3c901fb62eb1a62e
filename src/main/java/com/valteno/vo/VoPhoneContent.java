/*
 * Detail of one recharge record: number, phone, date, amount, type, status and direction, plus a
 * discount ratio, face value, quantity and a list of card entries. Nothing here links these
 * values: the amount is not computed from face value times quantity, and the list size need not
 * equal f_quantity.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

public class VoPhoneContent extends MsgCarrier{
	private String					 f_pclNo;//充值编号
	/**
	 * Kept as a string, so leading zeros in the number survive.
	 */
	private String                   f_czPhone;
	private String  				 f_czDate;
	private double					 f_czPrice;
	private int						 f_czType;
	/**
	 * Status is text while the type is an int, matching VoPhoneCZData, so compare the status as a
	 * string.
	 */
	private String					 f_czStatus;
	// 0为减少 1为增加
	private int                      f_type;
	// 折扣比例
	private double                   f_returnBili;
	// 面额
	private double                   f_cardDj;
	// 数量
	private int                      f_quantity;
	/**
	 * Starts empty and is returned by reference, so callers add VoPhoneCZK items directly;
	 * setCzkList replaces it, null included.
	 */
	private List<VoPhoneCZK>      czkList =  new ArrayList<VoPhoneCZK>();
	public String getF_pclNo() {
		return f_pclNo;
	}
	public String getF_czPhone() {
		return f_czPhone;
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
	public String getF_czStatus() {
		return f_czStatus;
	}
	public void setF_pclNo(String f_pclNo) {
		this.f_pclNo = f_pclNo;
	}
	public void setF_czPhone(String f_czPhone) {
		this.f_czPhone = f_czPhone;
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
	public void setF_czStatus(String f_czStatus) {
		this.f_czStatus = f_czStatus;
	}

	public int getF_type() {
		return f_type;
	}
	public void setF_type(int f_type) {
		this.f_type = f_type;
	}
	public List<VoPhoneCZK> getCzkList() {
		return czkList;
	}
	public void setCzkList(List<VoPhoneCZK> czkList) {
		this.czkList = czkList;
	}
	public double getF_returnBili() {
		return f_returnBili;
	}
	public void setF_returnBili(double f_returnBili) {
		this.f_returnBili = f_returnBili;
	}
	public double getF_cardDj() {
		return f_cardDj;
	}
	public void setF_cardDj(double f_cardDj) {
		this.f_cardDj = f_cardDj;
	}
	public int getF_quantity() {
		return f_quantity;
	}
	public void setF_quantity(int f_quantity) {
		this.f_quantity = f_quantity;
	}
	
	
}
