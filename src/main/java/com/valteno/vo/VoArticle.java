/*
 * Carries one article: id, title, info text, click count, outer-chain and URL strings, a date
 * string, an int status and a list of VoImg entries. The accessors copy nothing and check nothing,
 * so the date stays in whatever text form it was set, and the status and click count are 0 until
 * set.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

public class VoArticle extends MsgCarrier {
	
	private String f_aId;
	private String f_aTitle;
	private String f_aInfo;
	/**
	 * An int, so counts above Integer.MAX_VALUE cannot be held; unset reads 0.
	 */
	private int    f_aClickNum;
	private String f_aOuterChain; 
	private String f_aUrl;
	private String f_aDate;
	private int  f_aStatus;
	/**
	 * Starts empty, and getImgs returns this same list, so callers can add images through it
	 * without calling setImgs.
	 */
	private List<VoImg> imgs = new ArrayList<VoImg>();
	public String getF_aId() {
		return f_aId;
	}
	public void setF_aId(String f_aId) {
		this.f_aId = f_aId;
	}
	public String getF_aTitle() {
		return f_aTitle;
	}
	public void setF_aTitle(String f_aTitle) {
		this.f_aTitle = f_aTitle;
	}
	public String getF_aInfo() {
		return f_aInfo;
	}
	public void setF_aInfo(String f_aInfo) {
		this.f_aInfo = f_aInfo;
	}
	public int getF_aClickNum() {
		return f_aClickNum;
	}
	public void setF_aClickNum(int f_aClickNum) {
		this.f_aClickNum = f_aClickNum;
	}
	public String getF_aOuterChain() {
		return f_aOuterChain;
	}
	public void setF_aOuterChain(String f_aOuterChain) {
		this.f_aOuterChain = f_aOuterChain;
	}
	public String getF_aUrl() {
		return f_aUrl;
	}
	public void setF_aUrl(String f_aUrl) {
		this.f_aUrl = f_aUrl;
	}
	public String getF_aDate() {
		return f_aDate;
	}
	public void setF_aDate(String f_aDate) {
		this.f_aDate = f_aDate;
	}
	public int getF_aStatus() {
		return f_aStatus;
	}
	public void setF_aStatus(int f_aStatus) {
		this.f_aStatus = f_aStatus;
	}
	public List<VoImg> getImgs() {
		return imgs;
	}
	/**
	 * Stores the given list itself rather than a copy, so later changes to it by the caller show
	 * here.
	 */
	public void setImgs(List<VoImg> imgs) {
		this.imgs = imgs;
	}

	
	
}
