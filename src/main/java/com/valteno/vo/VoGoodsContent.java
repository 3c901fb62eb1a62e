/*
 * Carries the detail of one goods item: a name, a price kept as a String, stock and sales counts
 * as ints, f_gyx and content strings, a list of image URLs and an int status.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

public class VoGoodsContent extends MsgCarrier {
	
	private String f_gName;
	/**
	 * Stored as text, so no rounding or arithmetic happens here; unlike the double price in
	 * VoCoupon, its format is whatever the setter received.
	 */
	private String f_gPrice;
	/**
	 * Stock and sales are separate ints, and nothing here keeps them consistent or non-negative.
	 */
	private int f_gStockNum;
	private int f_gSalesNum;
	private String f_gyx;
	private String f_gContent;
	/**
	 * Starts empty and is returned live by getImgUrl, so callers may append URLs without calling
	 * setImgUrl.
	 */
	private List<String> imgUrl = new ArrayList<String>();
	private int  f_gStatus;
	
	public String getF_gName() {
		return f_gName;
	}
	public void setF_gName(String f_gName) {
		this.f_gName = f_gName;
	}
	public String getF_gPrice() {
		return f_gPrice;
	}
	public void setF_gPrice(String f_gPrice) {
		this.f_gPrice = f_gPrice;
	}
	public int getF_gStockNum() {
		return f_gStockNum;
	}
	public void setF_gStockNum(int f_gStockNum) {
		this.f_gStockNum = f_gStockNum;
	}
	public int getF_gSalesNum() {
		return f_gSalesNum;
	}
	public void setF_gSalesNum(int f_gSalesNum) {
		this.f_gSalesNum = f_gSalesNum;
	}
	public String getF_gyx() {
		return f_gyx;
	}
	public void setF_gyx(String f_gyx) {
		this.f_gyx = f_gyx;
	}
	public String getF_gContent() {
		return f_gContent;
	}
	public void setF_gContent(String f_gContent) {
		this.f_gContent = f_gContent;
	}
	public List<String> getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(List<String> imgUrl) {
		this.imgUrl = imgUrl;
	}
	public int getF_gStatus() {
		return f_gStatus;
	}
	public void setF_gStatus(int f_gStatus) {
		this.f_gStatus = f_gStatus;
	}
	
	
}
