/*
 * Holds one record's date, id, number, status, type and value, all as Strings, in a bean extending
 * MsgCarrier.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

/**
 * 提卖币对象
 */
public class VoJiFenTb extends MsgCarrier {
	private String f_date;
	private String f_id;
	private String f_no;
	private String f_status;
	/**
	 * Every field, including the date and this value, is a String. Each reads as null when unset
	 * and needs parsing before comparison or arithmetic.
	 */
	private String f_tlogDoValue;
	private String f_type;
	
	public String getF_date() {
		return f_date;
	}
	public String getF_id() {
		return f_id;
	}
	public String getF_no() {
		return f_no;
	}
	public String getF_status() {
		return f_status;
	}
	public String getF_tlogDoValue() {
		return f_tlogDoValue;
	}
	public String getF_type() {
		return f_type;
	}
	public void setF_date(String f_date) {
		this.f_date = f_date;
	}
	public void setF_id(String f_id) {
		this.f_id = f_id;
	}
	public void setF_no(String f_no) {
		this.f_no = f_no;
	}
	public void setF_status(String f_status) {
		this.f_status = f_status;
	}
	public void setF_tlogDoValue(String f_tlogDoValue) {
		this.f_tlogDoValue = f_tlogDoValue;
	}
	public void setF_type(String f_type) {
		this.f_type = f_type;
	}
}
