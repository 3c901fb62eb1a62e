/*
 * Wraps the category icons in a concrete ArrayList that starts empty, so getRows never yields null
 * unless setRows is given null.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;

/**
 * 首页上方分类集合
 */
public class VoIndexTypeList extends MsgCarrier {

	private ArrayList<VoIndexType> rows = new ArrayList<VoIndexType>();

	public ArrayList<VoIndexType> getRows() {
		return rows;
	}

	public void setRows(ArrayList<VoIndexType> rows) {
		this.rows = rows;
	}
	
	
}
