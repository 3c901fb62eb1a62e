/*
 * Carries the detail of one coupon instance. It holds the code and the coupon fields: URL, title,
 * introduction, status, and active period start and end. It also records where and when it was
 * used, and at which shop with which shop phone. Every field is a String except the int status,
 * and none is parsed, so the times stay in whatever text form they were set in.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoCouponContent extends MsgCarrier {
	
	/**
	 * Kept as a String, so leading zeros in a code are preserved.
	 */
	private String f_cCode;
	private String f_csUrl;
	private String f_csTitle;
	/**
	 * Defaults to 0 until set; the setter takes any int.
	 */
	private int    f_csStatus;
	private String f_csActivePeriodEnd;
	/**
	 * The used-where, used-time, used-shop and shop-phone fields are independent; setting one
	 * fills none of the others.
	 */
	private String f_cUsedWhere;
	private String f_csIntroduction;
	private String f_cUsedTime;
	private String f_cUsedShop;
	private String f_cUsedShopPhone;
	private String f_csActivePeriod;
	public String getF_cCode() {
		return f_cCode;
	}
	public void setF_cCode(String f_cCode) {
		this.f_cCode = f_cCode;
	}
	public String getF_csUrl() {
		return f_csUrl;
	}
	public void setF_csUrl(String f_csUrl) {
		this.f_csUrl = f_csUrl;
	}
	public String getF_csTitle() {
		return f_csTitle;
	}
	public void setF_csTitle(String f_csTitle) {
		this.f_csTitle = f_csTitle;
	}
	public int getF_csStatus() {
		return f_csStatus;
	}
	public void setF_csStatus(int f_csStatus) {
		this.f_csStatus = f_csStatus;
	}
	public String getF_csActivePeriodEnd() {
		return f_csActivePeriodEnd;
	}
	public void setF_csActivePeriodEnd(String f_csActivePeriodEnd) {
		this.f_csActivePeriodEnd = f_csActivePeriodEnd;
	}
	public String getF_cUsedWhere() {
		return f_cUsedWhere;
	}
	public void setF_cUsedWhere(String f_cUsedWhere) {
		this.f_cUsedWhere = f_cUsedWhere;
	}
	public String getF_csIntroduction() {
		return f_csIntroduction;
	}
	public void setF_csIntroduction(String f_csIntroduction) {
		this.f_csIntroduction = f_csIntroduction;
	}
	public String getF_cUsedTime() {
		return f_cUsedTime;
	}
	public void setF_cUsedTime(String f_cUsedTime) {
		this.f_cUsedTime = f_cUsedTime;
	}
	public String getF_cUsedShop() {
		return f_cUsedShop;
	}
	public void setF_cUsedShop(String f_cUsedShop) {
		this.f_cUsedShop = f_cUsedShop;
	}
	public String getF_cUsedShopPhone() {
		return f_cUsedShopPhone;
	}
	public void setF_cUsedShopPhone(String f_cUsedShopPhone) {
		this.f_cUsedShopPhone = f_cUsedShopPhone;
	}
	public String getF_csActivePeriod() {
		return f_csActivePeriod;
	}
	public void setF_csActivePeriod(String f_csActivePeriod) {
		this.f_csActivePeriod = f_csActivePeriod;
	}
	
	
	
}
