package com.valteno.vo;

import com.valteno.web.MsgCarrier;

/**
 * One event of a parcel's journey: its text and its time.
 */
public class VoWuLiu extends MsgCarrier {

	private String note;
	private String time;
	public String getNote() {
		return note;
	}
	public String getTime() {
		return time;
	}
}
