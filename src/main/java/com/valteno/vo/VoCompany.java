/*
 * Holds one company's logo string and official URL string, passed through unchanged and null until
 * set.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoCompany extends MsgCarrier {
	
	private String f_aLogo;
	private String f_cOfficialUrl;
	public String getF_aLogo() {
		return f_aLogo;
	}
	public void setF_aLogo(String f_aLogo) {
		this.f_aLogo = f_aLogo;
	}
	public String getF_cOfficialUrl() {
		return f_cOfficialUrl;
	}
	public void setF_cOfficialUrl(String f_cOfficialUrl) {
		this.f_cOfficialUrl = f_cOfficialUrl;
	}
	
	
	
}
