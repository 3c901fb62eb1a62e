/*
 * Holds VoExpress rows in an ArrayList that starts empty, so getRows is non-null by default.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;

public class VoExpressList extends MsgCarrier {
	
	private ArrayList<VoExpress> rows = new ArrayList<VoExpress>();

	public ArrayList<VoExpress> getRows() {
		return rows;
	}

	public void setRows(ArrayList<VoExpress> rows) {
		this.rows = rows;
	}
	
}
