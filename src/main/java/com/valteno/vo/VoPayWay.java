/*
 * Tells the payment screen which payment options are open, the smallest amount for the vnpay
 * option, and two balance strings. As in VoPay, getF_tb and getF_jifen run the stored value
 * through Des.decryptDES and fall back to "0" on any exception, while their setters store the
 * value unchanged.
 */
package com.valteno.vo;

import com.valteno.util.des.Des;
import com.valteno.web.MsgCarrier;

public class VoPayWay extends MsgCarrier{
	// 是否可以使用淘币0不可用 1可用
	private int fukuan_t_status;
	// vnpay是否开通0未开通 1开通
	private int fukuan_vnpay_status;
	// vnpay支付最小金额
	private double fukuan_vnpay_min;
	// 是否可以使用计分0不可用 1可用
	private int fukuan_jf_status;
	
	/**
	 * These two hold the value in the form given to the setters; only the getters convert it.
	 */
	private String f_tb;
	private String f_jifen;
	public int getFukuan_t_status() {
		return fukuan_t_status;
	}
	public int getFukuan_vnpay_status() {
		return fukuan_vnpay_status;
	}
	public int getFukuan_jf_status() {
		return fukuan_jf_status;
	}
	public void setFukuan_t_status(int fukuan_t_status) {
		this.fukuan_t_status = fukuan_t_status;
	}
	public void setFukuan_vnpay_status(int fukuan_vnpay_status) {
		this.fukuan_vnpay_status = fukuan_vnpay_status;
	}
	public void setFukuan_jf_status(int fukuan_jf_status) {
		this.fukuan_jf_status = fukuan_jf_status;
	}
	public String getF_tb() {
		try {
			return Des.decryptDES(f_tb);
		} catch (Exception e) {
			return "0";
		}
	}
	public void setF_tb(String f_tb) {
		this.f_tb = f_tb;
	}
	public String getF_jifen() {
		try {
			return Des.decryptDES(f_jifen);
		} catch (Exception e) {
			return "0";
		}
	}
	public void setF_jifen(String f_jifen) {
		this.f_jifen = f_jifen;
	}
	/**
	 * A double, so the minimum may be fractional; it is 0.0 until set.
	 */
	public double getFukuan_vnpay_min() {
		return fukuan_vnpay_min;
	}
	public void setFukuan_vnpay_min(double fukuan_vnpay_min) {
		this.fukuan_vnpay_min = fukuan_vnpay_min;
	}
	
}
