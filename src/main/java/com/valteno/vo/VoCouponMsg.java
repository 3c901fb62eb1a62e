/*
 * Same shape as VoCouponList: a next-page flag that defaults to false, and a list of VoCoupon that
 * starts empty, under a field named list.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

public class VoCouponMsg extends MsgCarrier {

	private boolean hadNextPage;
	private List<VoCoupon> list = new ArrayList<VoCoupon>();
	public boolean isHadNextPage() {
		return hadNextPage;
	}
	public void setHadNextPage(boolean hadNextPage) {
		this.hadNextPage = hadNextPage;
	}
	public List<VoCoupon> getList() {
		return list;
	}
	public void setList(List<VoCoupon> list) {
		this.list = list;
	}
	
	
}
