/*
 * Carries an order's price figures as three strings for goods total, original total and freight,
 * with no arithmetic between them done here.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoOrderNum extends MsgCarrier{
	// 商品总价 除去运费
	private String  f_gZPrice;
	// 商品原始总价包括邮费
	private String  f_oPrice;
	/**
	 * Freight as text; nothing here checks that it agrees with the other two totals.
	 */
	private String  f_gYunFei;
	
	public String getF_gZPrice() {
		return f_gZPrice;
	}
	public String getF_oPrice() {
		return f_oPrice;
	}
	public String getF_gYunFei() {
		return f_gYunFei;
	}
	public void setF_gZPrice(String f_gZPrice) {
		this.f_gZPrice = f_gZPrice;
	}
	public void setF_oPrice(String f_oPrice) {
		this.f_oPrice = f_oPrice;
	}
	public void setF_gYunFei(String f_gYunFei) {
		this.f_gYunFei = f_gYunFei;
	}
	
}
