/*
 * Holds one goods record's ids, price strings, sales, status and stock counts, an attribute value
 * string and a list of image strings, as a bean extending MsgCarrier. Callers fill it through the
 * setters and read it back through the getters, and no method validates or derives anything.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品Id对象
 */
public class VoGoodsId extends MsgCarrier {

	private String f_gId;
	private String f_gNo;
	/**
	 * Both prices are held as Strings, so a caller has to parse them before doing any arithmetic.
	 */
	private String f_gPrice;
	private int f_gSalesNum;
	private int f_gStatus;
	private int f_gStockNum;
	private String f_goodsAttrTypeValue;
	private String f_gscPrice;
	/**
	 * Starts as an empty list, so getImgs returns a non-null list unless setImgs was given null.
	 * The getter returns this same list rather than a copy, so adding to it changes the object.
	 */
	private List<String> imgs = new ArrayList<String>();
	public String getF_gId() {
		return f_gId;
	}
	public String getF_gNo() {
		return f_gNo;
	}
	public String getF_gPrice() {
		return f_gPrice;
	}
	public int getF_gSalesNum() {
		return f_gSalesNum;
	}
	public int getF_gStatus() {
		return f_gStatus;
	}
	public int getF_gStockNum() {
		return f_gStockNum;
	}
	public String getF_goodsAttrTypeValue() {
		return f_goodsAttrTypeValue;
	}
	public String getF_gscPrice() {
		return f_gscPrice;
	}
	public List<String> getImgs() {
		return imgs;
	}
	public void setF_gId(String f_gId) {
		this.f_gId = f_gId;
	}
	public void setF_gNo(String f_gNo) {
		this.f_gNo = f_gNo;
	}
	public void setF_gPrice(String f_gPrice) {
		this.f_gPrice = f_gPrice;
	}
	public void setF_gSalesNum(int f_gSalesNum) {
		this.f_gSalesNum = f_gSalesNum;
	}
	public void setF_gStatus(int f_gStatus) {
		this.f_gStatus = f_gStatus;
	}
	public void setF_gStockNum(int f_gStockNum) {
		this.f_gStockNum = f_gStockNum;
	}
	public void setF_goodsAttrTypeValue(String f_goodsAttrTypeValue) {
		this.f_goodsAttrTypeValue = f_goodsAttrTypeValue;
	}
	public void setF_gscPrice(String f_gscPrice) {
		this.f_gscPrice = f_gscPrice;
	}
	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}
	
	
}
