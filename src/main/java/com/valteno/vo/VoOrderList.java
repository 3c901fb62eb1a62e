/*
 * Summary of one order for a list page, a lighter form of VoOrder sharing its field names and
 * types, kept in a MsgCarrier bean. It keeps shop, status text and code, price, freight, time, pay
 * time and its goods, without delivery or address data; nothing is derived, and every value comes
 * through a setter.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

public class VoOrderList extends MsgCarrier{

	private String						f_oNo;// 订单编号
	private String 						f_shopName;// 店铺名称
	private String						f_shopUrl; // 店铺logo
	private String						f_oStatus;// 订单状态
	private String						f_oPrice;// 总价
	private String						f_oTime;// 下单时
	// 订单状态 不返回 描述
	private int                         f_oStatusInt;
	// 运费
	private String                      f_oYunfei;
	// 商品信息
	private List<VoGoodsMsg> 			goodsList = new ArrayList<VoGoodsMsg>();
	
	/**
	 * Numeric, unlike the string f_oTime; unset it reads 0.
	 */
	private long						f_payTime;
	
	public String getF_oNo() {
		return f_oNo;
	}
	public String getF_shopName() {
		return f_shopName;
	}
	
	public String getF_oStatus() {
		return f_oStatus;
	}
	public String getF_oPrice() {
		return f_oPrice;
	}
	public String getF_oTime() {
		return f_oTime;
	}
	/**
	 * Hands out the list itself, which starts empty, so callers may add goods to it in place;
	 * setGoodsList swaps in the given reference as is.
	 */
	public List<VoGoodsMsg> getGoodsList() {
		return goodsList;
	}
	public int getF_oStatusInt() {
		return f_oStatusInt;
	}
	public void setF_oNo(String f_oNo) {
		this.f_oNo = f_oNo;
	}
	public void setF_shopName(String f_shopName) {
		this.f_shopName = f_shopName;
	}
	
	public void setF_oStatus(String f_oStatus) {
		this.f_oStatus = f_oStatus;
	}
	public void setF_oPrice(String f_oPrice) {
		this.f_oPrice = f_oPrice;
	}
	public void setF_oTime(String f_oTime) {
		this.f_oTime = f_oTime;
	}
	public void setGoodsList(List<VoGoodsMsg> goodsList) {
		this.goodsList = goodsList;
	}
	public void setF_oStatusInt(int f_oStatusInt) {
		this.f_oStatusInt = f_oStatusInt;
	}
	public String getF_shopUrl() {
		return f_shopUrl;
	}
	public void setF_shopUrl(String f_shopUrl) {
		this.f_shopUrl = f_shopUrl;
	}
	public String getF_oYunfei() {
		return f_oYunfei;
	}
	public void setF_oYunfei(String f_oYunfei) {
		this.f_oYunfei = f_oYunfei;
	}
	public long getF_payTime() {
		return f_payTime;
	}
	public void setF_payTime(long f_payTime) {
		this.f_payTime = f_payTime;
	}
	
	
}
