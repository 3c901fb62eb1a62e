/*
 * Holds one top banner entry, made of an int action code, an action value string and an image URL,
 * in a bean extending MsgCarrier.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

/**
 * 提卖顶部广告图片
 */
public class VoIndexTop extends MsgCarrier {

	/**
	 * Defaults to 0 when never set, and this class attaches no meaning to any value.
	 */
	private int f_aitAction;
	private String f_aitActionValue;
	private String f_aitImgUrl;
	public int getF_aitAction() {
		return f_aitAction;
	}
	public String getF_aitActionValue() {
		return f_aitActionValue;
	}
	public String getF_aitImgUrl() {
		return f_aitImgUrl;
	}
	public void setF_aitAction(int f_aitAction) {
		this.f_aitAction = f_aitAction;
	}
	public void setF_aitActionValue(String f_aitActionValue) {
		this.f_aitActionValue = f_aitActionValue;
	}
	public void setF_aitImgUrl(String f_aitImgUrl) {
		this.f_aitImgUrl = f_aitImgUrl;
	}
	
	
}
