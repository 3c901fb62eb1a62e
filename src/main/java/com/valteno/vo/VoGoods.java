/*
 * Describes one goods item for a listing: an image, a URL and an f_zgId string, plus an int
 * f_hsIsSaleOver flag.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoGoods extends MsgCarrier {
	
	private String f_gImg; 
	private String f_gUrl;
	private String f_zgId;
	/**
	 * Defaults to 0 when unset; the setter accepts any int, and nothing here ties it to stock or
	 * sales numbers.
	 */
	private int  f_hsIsSaleOver;
	
	public String getF_gImg() {
		return f_gImg;
	}
	public void setF_gImg(String f_gImg) {
		this.f_gImg = f_gImg;
	}
	public String getF_gUrl() {
		return f_gUrl;
	}
	public void setF_gUrl(String f_gUrl) {
		this.f_gUrl = f_gUrl;
	}
	public String getF_zgId() {
		return f_zgId;
	}
	public void setF_zgId(String f_zgId) {
		this.f_zgId = f_zgId;
	}
	public int getF_hsIsSaleOver() {
		return f_hsIsSaleOver;
	}
	public void setF_hsIsSaleOver(int f_hsIsSaleOver) {
		this.f_hsIsSaleOver = f_hsIsSaleOver;
	}
	
	
}
