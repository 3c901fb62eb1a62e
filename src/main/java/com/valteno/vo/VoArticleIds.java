/*
 * Carries article ids in a single String, together with a next-page flag that defaults to false.
 * No splitting or parsing of the ids happens here.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoArticleIds extends MsgCarrier {
	private boolean hadNextPage;
	private String f_aIds;
	public boolean isHadNextPage() {
		return hadNextPage;
	}
	public void setHadNextPage(boolean hadNextPage) {
		this.hadNextPage = hadNextPage;
	}
	public String getF_aIds() {
		return f_aIds;
	}
	public void setF_aIds(String f_aIds) {
		this.f_aIds = f_aIds;
	}
	
	
}
