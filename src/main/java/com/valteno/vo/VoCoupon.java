/*
 * Carries one coupon's summary: id, URL, title, introduction, the start and end of its active
 * period as strings, an int status and a double price. Neither period string is parsed or compared
 * here, so nothing in this class checks that the end follows the start.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoCoupon extends MsgCarrier {

	private String f_cId;
	private String f_csUrl;
	private String f_csActivePeriod;
	private String f_csActivePeriodEnd;
	private String f_csIntroduction;
	private String f_csTitle;
	/**
	 * Unset reads 0, and the setter accepts any int.
	 */
	private int    f_csStatus;
	/**
	 * A double, so amounts such as 0.1 are held in binary floating point and may not be exact;
	 * unset reads 0.0.
	 */
	private double f_csPrice;
	
	public String getF_cId() {
		return f_cId;
	}
	public void setF_cId(String f_cId) {
		this.f_cId = f_cId;
	}
	public String getF_csUrl() {
		return f_csUrl;
	}
	public void setF_csUrl(String f_csUrl) {
		this.f_csUrl = f_csUrl;
	}
	public String getF_csActivePeriod() {
		return f_csActivePeriod;
	}
	public void setF_csActivePeriod(String f_csActivePeriod) {
		this.f_csActivePeriod = f_csActivePeriod;
	}
	public String getF_csIntroduction() {
		return f_csIntroduction;
	}
	public void setF_csIntroduction(String f_csIntroduction) {
		this.f_csIntroduction = f_csIntroduction;
	}
	public String getF_csTitle() {
		return f_csTitle;
	}
	public void setF_csTitle(String f_csTitle) {
		this.f_csTitle = f_csTitle;
	}
	public double getF_csPrice() {
		return f_csPrice;
	}
	public void setF_csPrice(double f_csPrice) {
		this.f_csPrice = f_csPrice;
	}
	public String getF_csActivePeriodEnd() {
		return f_csActivePeriodEnd;
	}
	public void setF_csActivePeriodEnd(String f_csActivePeriodEnd) {
		this.f_csActivePeriodEnd = f_csActivePeriodEnd;
	}
	public int getF_csStatus() {
		return f_csStatus;
	}
	public void setF_csStatus(int f_csStatus) {
		this.f_csStatus = f_csStatus;
	}
	
	
}
