/*
 * Returns a list of VoNewGoods rows with a next-page flag, as a bean extending MsgCarrier. The
 * list starts empty.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

/**
 * 新品上市集合
 */
public class VoListNewGoods extends MsgCarrier {

	/**
	 * Starts true, so it stays true after the last page unless setHadNextPage(false) is called.
	 */
	private boolean hadNextPage = true; //是否还有下页 默认有
	private List<VoNewGoods> rows = new ArrayList<VoNewGoods>();
	
	public List<VoNewGoods> getRows() {
		return rows;
	}

	public boolean isHadNextPage() {
		return hadNextPage;
	}

	public void setHadNextPage(boolean hadNextPage) {
		this.hadNextPage = hadNextPage;
	}

	public void setRows(List<VoNewGoods> rows) {
		this.rows = rows;
	}
	
}
