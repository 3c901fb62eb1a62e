/*
 * Pairs a goods id with one value string in a two-field bean extending MsgCarrier, which is filled
 * and read only through its setters and getters.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

/**
 * 	商品属性相关返回数据对象
 */
public class VoGoodsList extends MsgCarrier {

	private String f_gId;
	private String f_value;
	public String getF_gId() {
		return f_gId;
	}
	public String getF_value() {
		return f_value;
	}
	public void setF_gId(String f_gId) {
		this.f_gId = f_gId;
	}
	public void setF_value(String f_value) {
		this.f_value = f_value;
	}
	
	
}
