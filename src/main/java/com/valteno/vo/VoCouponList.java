/*
 * Holds a page of VoCoupon entries with a next-page flag.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

public class VoCouponList extends MsgCarrier {
	/**
	 * Defaults to false, so an unset list reports no further page.
	 */
	private boolean hadNextPage;
	private List<VoCoupon> couponList= new ArrayList<VoCoupon>();
	public boolean isHadNextPage() {
		return hadNextPage;
	}
	public void setHadNextPage(boolean hadNextPage) {
		this.hadNextPage = hadNextPage;
	}
	public List<VoCoupon> getCouponList() {
		return couponList;
	}
	public void setCouponList(List<VoCoupon> couponList) {
		this.couponList = couponList;
	}
	
	
}
