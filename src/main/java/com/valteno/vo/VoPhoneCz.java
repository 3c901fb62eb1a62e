package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.io.Serializable;

public class VoPhoneCz extends MsgCarrier implements Serializable{
	private String				phoneNo;
	private int					phoneMaxNum;
	private int					phoneCzStatus;
	private double				phoneBili;
	private int					phoneCardCzStatus;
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
