/*
 * Describes one bank entry with an icon string, an id, a name and a note. All four are plain
 * strings, stored without checks and null until set.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoBanks extends MsgCarrier {
	
	private String f_bIcon;
	private String f_bId;
	private String f_bName;
	private String f_bNote;
	
	public String getF_bIcon() {
		return f_bIcon;
	}
	public void setF_bIcon(String f_bIcon) {
		this.f_bIcon = f_bIcon;
	}
	public String getF_bId() {
		return f_bId;
	}
	public void setF_bId(String f_bId) {
		this.f_bId = f_bId;
	}
	public String getF_bName() {
		return f_bName;
	}
	public void setF_bName(String f_bName) {
		this.f_bName = f_bName;
	}
	public String getF_bNote() {
		return f_bNote;
	}
	public void setF_bNote(String f_bNote) {
		this.f_bNote = f_bNote;
	}
	
	
}
