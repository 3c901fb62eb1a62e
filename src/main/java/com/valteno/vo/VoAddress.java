/*
 * Carries one address record as strings on top of what MsgCarrier holds: an entry id, a user name
 * and phone, an area id and name, and the address text. The accessors pass values straight through
 * with no validation, so a phone or id is stored in whatever form it arrives.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoAddress extends MsgCarrier {

	private String f_saId;
	private String f_saUserName;
	private String f_saUserPhone;
	private String f_aId;
	private String f_aName;
	private String f_saAddress;
	public String getF_saId() {
		return f_saId;
	}
	public void setF_saId(String f_saId) {
		this.f_saId = f_saId;
	}
	public String getF_saUserName() {
		return f_saUserName;
	}
	public void setF_saUserName(String f_saUserName) {
		this.f_saUserName = f_saUserName;
	}
	public String getF_saUserPhone() {
		return f_saUserPhone;
	}
	public void setF_saUserPhone(String f_saUserPhone) {
		this.f_saUserPhone = f_saUserPhone;
	}
	public String getF_aId() {
		return f_aId;
	}
	public void setF_aId(String f_aId) {
		this.f_aId = f_aId;
	}
	public String getF_aName() {
		return f_aName;
	}
	public void setF_aName(String f_aName) {
		this.f_aName = f_aName;
	}
	public String getF_saAddress() {
		return f_saAddress;
	}
	public void setF_saAddress(String f_saAddress) {
		this.f_saAddress = f_saAddress;
	}
	
	
}
