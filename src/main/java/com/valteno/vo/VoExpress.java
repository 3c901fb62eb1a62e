/*
 * Holds one express entry's id, URL and introduction strings.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoExpress extends MsgCarrier {
	
	private String f_eId;
	private String f_eUrl;
	/**
	 * Has the same name as the field in VoExpressConten, but the two objects are separate and
	 * nothing here copies between them.
	 */
	private String f_eIntroduction;
	
	public String getF_eId() {
		return f_eId;
	}
	public void setF_eId(String f_eId) {
		this.f_eId = f_eId;
	}
	public String getF_eUrl() {
		return f_eUrl;
	}
	public void setF_eUrl(String f_eUrl) {
		this.f_eUrl = f_eUrl;
	}
	
	public String getF_eIntroduction() {
		return f_eIntroduction;
	}
	public void setF_eIntroduction(String f_eIntroduction) {
		this.f_eIntroduction = f_eIntroduction;
	}
	
	
}
