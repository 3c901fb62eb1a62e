/*
 * Holds an express entry's introduction, info and date, all as strings. The date is not parsed, so
 * it keeps whatever text form it was set in, and every field is null until set.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoExpressConten extends MsgCarrier {
	
	private String f_eIntroduction;
	private String f_eInfo;
	private String f_eDate;
	
	
	public String getF_eIntroduction() {
		return f_eIntroduction;
	}
	public void setF_eIntroduction(String f_eIntroduction) {
		this.f_eIntroduction = f_eIntroduction;
	}
	public String getF_eInfo() {
		return f_eInfo;
	}
	public void setF_eInfo(String f_eInfo) {
		this.f_eInfo = f_eInfo;
	}
	public String getF_eDate() {
		return f_eDate;
	}
	public void setF_eDate(String f_eDate) {
		this.f_eDate = f_eDate;
	}
	
	
	
}
