/*
 * Holds one product entry for a goods listing as a plain bean on top of MsgCarrier, filled through
 * setters and read back through getters. Prices and discount values are kept as strings, so any
 * comparison or sum must parse them first; only the sales count is numeric.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoNewGoods extends MsgCarrier{
	private String f_gId; // 商品id
	private String f_gpId;
	private String f_gName; // 商品名称
	private String f_gPrice; // 商品价格 市场价格
	/**
	 * Primitive int, so an entry whose count was never set reads as 0 rather than null.
	 */
	private int    f_gSalesNum; // 销量
	private String f_gUrl; // 图片url
	private String f_gsIp; // 购物券的折扣比例  9.5
	private String f_gscPrice; // 商品的折扣价格 7.6
	public String getF_gId() {
		return f_gId;
	}
	public String getF_gpId() {
		return f_gpId;
	}
	public String getF_gName() {
		return f_gName;
	}
	public String getF_gPrice() {
		return f_gPrice;
	}
	public int getF_gSalesNum() {
		return f_gSalesNum;
	}
	public String getF_gUrl() {
		return f_gUrl;
	}
	public String getF_gsIp() {
		return f_gsIp;
	}
	public String getF_gscPrice() {
		return f_gscPrice;
	}
	public void setF_gId(String f_gId) {
		this.f_gId = f_gId;
	}
	public void setF_gName(String f_gName) {
		this.f_gName = f_gName;
	}
	public void setF_gPrice(String f_gPrice) {
		this.f_gPrice = f_gPrice;
	}
	public void setF_gSalesNum(int f_gSalesNum) {
		this.f_gSalesNum = f_gSalesNum;
	}
	public void setF_gUrl(String f_gUrl) {
		this.f_gUrl = f_gUrl;
	}
	public void setF_gsIp(String f_gsIp) {
		this.f_gsIp = f_gsIp;
	}
	public void setF_gscPrice(String f_gscPrice) {
		this.f_gscPrice = f_gscPrice;
	}
	
}
