/*
 * Holds one card entry: dialing rules, serial, expiry date and card code, each a string with no
 * parsing or checks.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoPhoneCZK extends MsgCarrier{
	private String f_pbciDialingRules;
	private String cardeSerial;
	/**
	 * Stored as text, so any date comparison needs parsing by the caller; it is null until set.
	 */
	private String expriceDate;
	private String cardCode;
	public String getF_pbciDialingRules() {
		return f_pbciDialingRules;
	}
	public String getCardeSerial() {
		return cardeSerial;
	}
	public String getExpriceDate() {
		return expriceDate;
	}
	public String getCardCode() {
		return cardCode;
	}
	public void setF_pbciDialingRules(String f_pbciDialingRules) {
		this.f_pbciDialingRules = f_pbciDialingRules;
	}
	public void setCardeSerial(String cardeSerial) {
		this.cardeSerial = cardeSerial;
	}
	public void setExpriceDate(String expriceDate) {
		this.expriceDate = expriceDate;
	}
	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}
	
	
}
