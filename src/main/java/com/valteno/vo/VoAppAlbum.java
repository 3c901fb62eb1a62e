/*
 * Pairs one image URL with an action string for an album entry; both are plain strings with no
 * checks.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoAppAlbum extends MsgCarrier {
	
	/**
	 * Used by Java serialization when the type is serializable; changing it stops older serialized
	 * forms from being read.
	 */
	private static final long serialVersionUID = 1L;
	private String f_aaImgUrl;
	private String f_aaAction;
	
	public String getF_aaAction() {
		return f_aaAction;
	}
	public void setF_aaAction(String f_aaAction) {
		this.f_aaAction = f_aaAction;
	}
	public String getF_aaImgUrl() {
		return f_aaImgUrl;
	}
	public void setF_aaImgUrl(String f_aaImgUrl) {
		this.f_aaImgUrl = f_aaImgUrl;
	}
	
}
