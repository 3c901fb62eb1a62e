/*
 * Holds three coupon counts: noUseNum, useNum and sxNum. They are long, so large totals fit, and
 * each reads 0 until set.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoCouponNum extends MsgCarrier {
	private long noUseNum;
	private long useNum;
	private long sxNum;
	public long getNoUseNum() {
		return noUseNum;
	}
	public void setNoUseNum(long noUseNum) {
		this.noUseNum = noUseNum;
	}
	public long getUseNum() {
		return useNum;
	}
	public void setUseNum(long useNum) {
		this.useNum = useNum;
	}
	public long getSxNum() {
		return sxNum;
	}
	public void setSxNum(long sxNum) {
		this.sxNum = sxNum;
	}
	
	
}
