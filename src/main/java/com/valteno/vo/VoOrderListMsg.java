/*
 * Wraps one page of order summaries and a flag saying whether a further page exists.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

public class VoOrderListMsg extends MsgCarrier{
	private List<VoOrderList> listOrder = new ArrayList<VoOrderList>();
	/**
	 * Defaults to false when never set, so a caller that skips setHadNextPage reports no next
	 * page.
	 */
	private boolean                      hadNextPage;
	public List<VoOrderList> getListOrder() {
		return listOrder;
	}
	public void setListOrder(List<VoOrderList> listOrder) {
		this.listOrder = listOrder;
	}
	public boolean isHadNextPage() {
		return hadNextPage;
	}
	public void setHadNextPage(boolean hadNextPage) {
		this.hadNextPage = hadNextPage;
	}
	
}
