/*
 * Carries goods as a list of VoNewGoods with a next-page flag. It has the same shape as
 * VoListNewGoods, except that the list is named listGoods.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

/**
 * 	首页商品集合
 */
public class VoListTypeGoods extends MsgCarrier {

	private List<VoNewGoods> listGoods = new ArrayList<VoNewGoods>();
	/**
	 * Defaults to true, so a producer must clear it when no further page exists.
	 */
	private boolean hadNextPage = true; //是否还有下页 默认有

	public List<VoNewGoods> getListGoods() {
		return listGoods;
	}

	public boolean isHadNextPage() {
		return hadNextPage;
	}

	public void setHadNextPage(boolean hadNextPage) {
		this.hadNextPage = hadNextPage;
	}

	public void setListGoods(List<VoNewGoods> listGoods) {
		this.listGoods = listGoods;
	}

	
}
