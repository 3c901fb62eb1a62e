/*
 * Holds three int counts, oneNum, twoNum and countNum, each defaulting to 0, in a bean extending
 * MsgCarrier.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

/**
 * 提升人数返回
 */
public class VoMemberNum extends MsgCarrier {

	private int oneNum;
	private int twoNum;
	/**
	 * countNum is set on its own, and nothing here sums oneNum and twoNum into it.
	 */
	private int countNum;
	public int getCountNum() {
		return countNum;
	}
	public int getOneNum() {
		return oneNum;
	}
	public int getTwoNum() {
		return twoNum;
	}
	public void setCountNum(int countNum) {
		this.countNum = countNum;
	}
	public void setOneNum(int oneNum) {
		this.oneNum = oneNum;
	}
	public void setTwoNum(int twoNum) {
		this.twoNum = twoNum;
	}
	
	
}
