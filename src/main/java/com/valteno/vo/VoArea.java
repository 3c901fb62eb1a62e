/*
 * Describes one area by id and name, plus a hasNext flag.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoArea extends MsgCarrier {

	/**
	 * Defaults to false, so an area whose flag was never set reports no next entry.
	 */
	private boolean hasNext;
	private String f_aId;
	private String f_aName;
	public boolean isHasNext() {
		return hasNext;
	}
	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}
	public String getF_aId() {
		return f_aId;
	}
	public void setF_aId(String f_aId) {
		this.f_aId = f_aId;
	}
	public String getF_aName() {
		return f_aName;
	}
	public void setF_aName(String f_aName) {
		this.f_aName = f_aName;
	}
	
	
}
