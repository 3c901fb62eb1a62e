/*
 * Returns a list of VoJiFenTb records with a next-page flag, as a bean extending MsgCarrier.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

/**
 * 	提卖币记录返回集合
 */
public class VoJfTbList extends MsgCarrier {

	private List<VoJiFenTb> list = new ArrayList<VoJiFenTb>();
	/**
	 * Because the flag starts true, a producer that fills the list must call setHadNextPage(false)
	 * on the last page, or the flag will still read true.
	 */
	private boolean hadNextPage = true; //是否还有下页 默认有

	public List<VoJiFenTb> getList() {
		return list;
	}

	public boolean isHadNextPage() {
		return hadNextPage;
	}

	public void setHadNextPage(boolean hadNextPage) {
		this.hadNextPage = hadNextPage;
	}

	public void setList(List<VoJiFenTb> list) {
		this.list = list;
	}
}
