/*
 * Pairs a member number and f_mTimiName with an int count, as a bean extending MsgCarrier.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

/**
 * 	查询会员所有的人名称和该会员下所以来的提卖数量
 */
public class VoMemberCount extends MsgCarrier {

	/**
	 * An int, so it reads 0 when unset, and a caller adding to it wraps to a negative value past
	 * 2147483647.
	 */
	private int countNums;
	private String f_mNo;
	private String f_mTimiName;

	public int getCountNums() {
		return countNums;
	}

	public String getF_mNo() {
		return f_mNo;
	}

	public String getF_mTimiName() {
		return f_mTimiName;
	}

	public void setCountNums(int countNums) {
		this.countNums = countNums;
	}

	public void setF_mNo(String f_mNo) {
		this.f_mNo = f_mNo;
	}

	public void setF_mTimiName(String f_mTimiName) {
		this.f_mTimiName = f_mTimiName;
	}
	
	
}
