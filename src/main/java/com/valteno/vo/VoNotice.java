/*
 * Carries one notice item: a text value plus an action type with its argument and a display
 * format, all plain fields set and read through accessors.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoNotice extends MsgCarrier{
	private String f_aValue;
	/**
	 * Both int fields default to 0 when never set, so a 0 cannot be told apart from an unset
	 * value.
	 */
	private int	   f_asmActionType;
	private String f_asmActionTypeVal;
	private int    f_asmShowFormat;
	public String getF_aValue() {
		return f_aValue;
	}
	public int getF_asmActionType() {
		return f_asmActionType;
	}
	public String getF_asmActionTypeVal() {
		return f_asmActionTypeVal;
	}
	public int getF_asmShowFormat() {
		return f_asmShowFormat;
	}
	public void setF_aValue(String f_aValue) {
		this.f_aValue = f_aValue;
	}
	public void setF_asmActionType(int f_asmActionType) {
		this.f_asmActionType = f_asmActionType;
	}
	public void setF_asmActionTypeVal(String f_asmActionTypeVal) {
		this.f_asmActionTypeVal = f_asmActionTypeVal;
	}
	public void setF_asmShowFormat(int f_asmShowFormat) {
		this.f_asmShowFormat = f_asmShowFormat;
	}
}
