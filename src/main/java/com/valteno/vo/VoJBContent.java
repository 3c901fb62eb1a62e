/*
 * Holds one log entry made of name, number, status, time, type, value and note strings, the other
 * party's icon and phone strings, an int show flag and three double amounts. It extends MsgCarrier
 * and only stores and returns what callers set. No method here checks or derives any field.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

/**
 * 	返回提卖币日志类表
 */
public class VoJBContent extends MsgCarrier {

	private String f_logName;
	private String f_logNo;
	private String f_logStatus;
	/**
	 * The time is a String, so entries ordered by this field sort as text rather than by time
	 * unless the caller parses it first. The same holds for f_logValue, which must be parsed
	 * before any summing.
	 */
	private String f_logTime;
	private String f_logToUserIcon;
	private String f_logToUserPhone;
	private String f_logType;
	private String f_logValue;
	private String f_lognote;
	/**
	 * An int flag that defaults to 0, and nothing in this class maps its values.
	 */
	private int f_show;
	/**
	 * The three double fields default to 0.0 when unset and are stored independently, so no method
	 * here computes one from another.
	 */
	private double f_tsalRealityValue;
	private double sxf;
	private double sxfValue;

	public String getF_logName() {
		return f_logName;
	}

	public String getF_logNo() {
		return f_logNo;
	}

	public String getF_logStatus() {
		return f_logStatus;
	}

	public String getF_logTime() {
		return f_logTime;
	}

	public String getF_logToUserIcon() {
		return f_logToUserIcon;
	}

	public String getF_logToUserPhone() {
		return f_logToUserPhone;
	}

	public String getF_logType() {
		return f_logType;
	}

	public String getF_logValue() {
		return f_logValue;
	}

	public String getF_lognote() {
		return f_lognote;
	}

	public int getF_show() {
		return f_show;
	}

	public double getF_tsalRealityValue() {
		return f_tsalRealityValue;
	}

	public double getSxf() {
		return sxf;
	}

	public double getSxfValue() {
		return sxfValue;
	}

	public void setF_logName(String f_logName) {
		this.f_logName = f_logName;
	}

	public void setF_logNo(String f_logNo) {
		this.f_logNo = f_logNo;
	}

	public void setF_logStatus(String f_logStatus) {
		this.f_logStatus = f_logStatus;
	}

	public void setF_logTime(String f_logTime) {
		this.f_logTime = f_logTime;
	}

	public void setF_logToUserIcon(String f_logToUserIcon) {
		this.f_logToUserIcon = f_logToUserIcon;
	}

	public void setF_logToUserPhone(String f_logToUserPhone) {
		this.f_logToUserPhone = f_logToUserPhone;
	}

	public void setF_logType(String f_logType) {
		this.f_logType = f_logType;
	}

	public void setF_logValue(String f_logValue) {
		this.f_logValue = f_logValue;
	}

	public void setF_lognote(String f_lognote) {
		this.f_lognote = f_lognote;
	}

	public void setF_show(int f_show) {
		this.f_show = f_show;
	}

	public void setF_tsalRealityValue(double f_tsalRealityValue) {
		this.f_tsalRealityValue = f_tsalRealityValue;
	}

	public void setSxf(double sxf) {
		this.sxf = sxf;
	}

	public void setSxfValue(double sxfValue) {
		this.sxfValue = sxfValue;
	}
	
	
}
