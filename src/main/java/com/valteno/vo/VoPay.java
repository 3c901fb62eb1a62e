/*
 * Holds payment page data: member card points, two encoded balance strings, courier details, a
 * payment status and a page type. Two getters differ from plain bean access: getF_jifen and
 * getF_tb pass the stored string through Des.decryptDES and return "0" if that call throws. As a
 * result the setters take the stored form while the getters hand back the converted one.
 */
package com.valteno.vo;

import com.valteno.util.des.Des;
import com.valteno.web.MsgCarrier;

public class VoPay extends MsgCarrier {
	private int 	      	f_card;// 会员卡可用积分
	private String		  	f_jifen;//  可用会员积分
	private String        	f_skIcon;//  快递公司logo
	private String        	f_skName;// 快递公司名称
	private String        	f_skPhone;// 快递公司电话
	private String        	f_tb;// 福币余额
	private int           	f_zhifuStatus;
	// 1 账户首页  2会员卡页面  3选择会员卡可用积分
	private int                type;
	public int getF_card() {
		return f_card;
	}
	/**
	 * Setting a value and reading it back does not return the same string; any exception from the
	 * call, whatever the input, yields "0".
	 */
	public String getF_jifen() {
		try {
			return Des.decryptDES(f_jifen);
		} catch (Exception e) {
			return "0";
		}
	}
	public String getF_skIcon() {
		return f_skIcon;
	}
	public String getF_skName() {
		return f_skName;
	}
	public String getF_skPhone() {
		return f_skPhone;
	}
	public String getF_tb() {
		try {
			return Des.decryptDES(f_tb);
		} catch (Exception e) {
			return "0";
		}
	}
	public int getF_zhifuStatus() {
		return f_zhifuStatus;
	}
	public int getType() {
		return type;
	}
	public void setF_card(int f_card) {
		this.f_card = f_card;
	}
	public void setF_jifen(String f_jifen) {
		this.f_jifen = f_jifen;
	}
	public void setF_skIcon(String f_skIcon) {
		this.f_skIcon = f_skIcon;
	}
	public void setF_skName(String f_skName) {
		this.f_skName = f_skName;
	}
	public void setF_skPhone(String f_skPhone) {
		this.f_skPhone = f_skPhone;
	}
	public void setF_tb(String f_tb) {
		this.f_tb = f_tb;
	}
	public void setF_zhifuStatus(int f_zhifuStatus) {
		this.f_zhifuStatus = f_zhifuStatus;
	}
	public void setType(int type) {
		this.type = type;
	}
	
}
