/*
 * Describes recharge options for a phone number: limits, on/off status codes, rebate ratios and
 * lists of allowed amounts for direct top-up and for card purchase. It extends MsgCarrier and also
 * declares Serializable. The two amount lists start empty and are exposed by reference, so callers
 * fill them by adding to what the getters return.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VoPhoneCz extends MsgCarrier implements Serializable{
	private String				phoneNo;
	private int					phoneMaxNum;
	private int					phoneCzStatus;
	private double				phoneBili;
	private int					phoneCardCzStatus;
	/**
	 * A String, while bcbili and phoneBili are doubles, so the ratios need different handling when
	 * compared or computed.
	 */
	private String				czbili;		// 充值返现比例（%）
	private List<Double>		czplist = new ArrayList<Double>();	// 充值面额
	private int					bcmaxnum;	// 一次最多购卡数
	private double				bcbili;		// 购卡返现比例（%）
	private List<Double>		bcplist = new ArrayList<Double>();	// 卡面额
	public String getCzbili() {
		return czbili;
	}
	public List<Double> getCzplist() {
		return czplist;
	}
	public int getBcmaxnum() {
		return bcmaxnum;
	}
	public double getBcbili() {
		return bcbili;
	}
	public List<Double> getBcplist() {
		return bcplist;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public int getPhoneMaxNum() {
		return phoneMaxNum;
	}
	public int getPhoneCzStatus() {
		return phoneCzStatus;
	}
	public int getPhoneCardCzStatus() {
		return phoneCardCzStatus;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public void setPhoneMaxNum(int phoneMaxNum) {
		this.phoneMaxNum = phoneMaxNum;
	}
	public void setPhoneCzStatus(int phoneCzStatus) {
		this.phoneCzStatus = phoneCzStatus;
	}
	public double getPhoneBili() {
		return phoneBili;
	}
	public void setPhoneBili(double phoneBili) {
		this.phoneBili = phoneBili;
	}
	public void setPhoneCardCzStatus(int phoneCardCzStatus) {
		this.phoneCardCzStatus = phoneCardCzStatus;
	}
	
	
	
}
