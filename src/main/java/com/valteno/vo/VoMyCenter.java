/*
 * Holds five Strings, centerHD, f_mcIco, f_mcIcoTouXiang, mcLingqu and noGoodsNum, in a bean
 * extending MsgCarrier. Each setter stores its argument and each getter returns it.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

/**
 * 个人中心信息
 */
public class VoMyCenter extends MsgCarrier {

	private String centerHD;
	private String f_mcIco;
	private String f_mcIcoTouXiang;
	private String mcLingqu;
	/**
	 * Though its name ends in Num, noGoodsNum is a String. It reads as null rather than 0 when
	 * unset and must be parsed before being used as a number.
	 */
	private String noGoodsNum;
	public String getCenterHD() {
		return centerHD;
	}
	public String getF_mcIco() {
		return f_mcIco;
	}
	public String getF_mcIcoTouXiang() {
		return f_mcIcoTouXiang;
	}
	public String getMcLingqu() {
		return mcLingqu;
	}
	public String getNoGoodsNum() {
		return noGoodsNum;
	}
	public void setCenterHD(String centerHD) {
		this.centerHD = centerHD;
	}
	public void setF_mcIco(String f_mcIco) {
		this.f_mcIco = f_mcIco;
	}
	public void setF_mcIcoTouXiang(String f_mcIcoTouXiang) {
		this.f_mcIcoTouXiang = f_mcIcoTouXiang;
	}
	public void setMcLingqu(String mcLingqu) {
		this.mcLingqu = mcLingqu;
	}
	public void setNoGoodsNum(String noGoodsNum) {
		this.noGoodsNum = noGoodsNum;
	}
	
	
}
