/*
 * Carries one goods entry's id, image, name, count, price, status, two further ids and a value
 * string as a flat bean extending MsgCarrier. Each setter stores its argument and each getter
 * returns it, so the object keeps whatever the caller set, with no checks.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

/**
 * 商品推荐
 */
public class VoGoodsMsg extends MsgCarrier {

	private String f_gId;                                     
	private String f_gImg;
	private String f_gName;
	/**
	 * The count and status are ints and read as 0 when never set, so an unset count can't be told
	 * apart from a real zero. The price, like the other fields, is a String that reads as null.
	 */
	private int f_gNum;
	private String f_gPrice;
	private int f_gStatus;
	private String f_gpId;
	private String f_itemId;
	private String f_value;
	public String getF_gId() {
		return f_gId;
	}
	public String getF_gImg() {
		return f_gImg;
	}
	public String getF_gName() {
		return f_gName;
	}
	public int getF_gNum() {
		return f_gNum;
	}
	public String getF_gPrice() {
		return f_gPrice;
	}
	public int getF_gStatus() {
		return f_gStatus;
	}
	public String getF_gpId() {
		return f_gpId;
	}
	public String getF_itemId() {
		return f_itemId;
	}
	public String getF_value() {
		return f_value;
	}
	public void setF_gId(String f_gId) {
		this.f_gId = f_gId;
	}
	public void setF_gImg(String f_gImg) {
		this.f_gImg = f_gImg;
	}
	public void setF_gName(String f_gName) {
		this.f_gName = f_gName;
	}
	public void setF_gNum(int f_gNum) {
		this.f_gNum = f_gNum;
	}
	public void setF_gPrice(String f_gPrice) {
		this.f_gPrice = f_gPrice;
	}
	public void setF_gStatus(int f_gStatus) {
		this.f_gStatus = f_gStatus;
	}
	public void setF_gpId(String f_gpId) {
		this.f_gpId = f_gpId;
	}
	public void setF_itemId(String f_itemId) {
		this.f_itemId = f_itemId;
	}
	public void setF_value(String f_value) {
		this.f_value = f_value;
	}
	
	
	
}
