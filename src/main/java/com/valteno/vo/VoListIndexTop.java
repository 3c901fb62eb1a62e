/*
 * Wraps the top banner entries as a list of VoIndexTop that starts empty. getListTop returns that
 * list itself, so changes made through it show in the object.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部活动集合
 */
public class VoListIndexTop extends MsgCarrier {

	private List<VoIndexTop> listTop = new ArrayList<VoIndexTop>();

	public List<VoIndexTop> getListTop() {
		return listTop;
	}

	public void setListTop(List<VoIndexTop> listTop) {
		this.listTop = listTop;
	}
	
	
}
