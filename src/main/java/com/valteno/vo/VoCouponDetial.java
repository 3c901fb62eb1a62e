/*
 * Holds a coupon's title and content as two strings, returned exactly as set and null until then.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoCouponDetial extends MsgCarrier {
	private String f_cTitle;
	private String f_cContent;
	public String getF_cTitle() {
		return f_cTitle;
	}
	public void setF_cTitle(String f_cTitle) {
		this.f_cTitle = f_cTitle;
	}
	public String getF_cContent() {
		return f_cContent;
	}
	public void setF_cContent(String f_cContent) {
		this.f_cContent = f_cContent;
	}
	
	
	
}
