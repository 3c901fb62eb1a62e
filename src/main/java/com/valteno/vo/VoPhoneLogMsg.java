/*
 * Wraps a list of phone recharge log entries; the list starts empty and the getter returns it
 * itself, so entries can be added in place.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VoPhoneLogMsg extends MsgCarrier implements Serializable{
	private List<VoPhoneLog> listPhoneLog = new ArrayList<VoPhoneLog>();

	public List<VoPhoneLog> getListPhoneLog() {
		return listPhoneLog;
	}

	public void setListPhoneLog(List<VoPhoneLog> listPhoneLog) {
		this.listPhoneLog = listPhoneLog;
	}
}
