/*
 * Describes one home page category icon with an id, a title, two icon strings, an int action code
 * and an action value, as a bean extending MsgCarrier. The setters store their arguments
 * unchanged.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

/**
 * 首页分类图标
 */
public class VoIndexType extends MsgCarrier {

	/**
	 * Only the action code is a primitive, so it reads as 0 when unset while every String field
	 * reads as null.
	 */
	private int f_itAction;
	private String f_itActionValue;
	private String f_itIcon;
	private String f_itIconClick;
	private String f_itId;
	private String f_itTitle;
	public int getF_itAction() {
		return f_itAction;
	}
	public String getF_itActionValue() {
		return f_itActionValue;
	}
	public String getF_itIcon() {
		return f_itIcon;
	}
	public String getF_itIconClick() {
		return f_itIconClick;
	}
	public String getF_itId() {
		return f_itId;
	}
	public String getF_itTitle() {
		return f_itTitle;
	}
	public void setF_itAction(int f_itAction) {
		this.f_itAction = f_itAction;
	}
	public void setF_itActionValue(String f_itActionValue) {
		this.f_itActionValue = f_itActionValue;
	}
	public void setF_itIcon(String f_itIcon) {
		this.f_itIcon = f_itIcon;
	}
	public void setF_itIconClick(String f_itIconClick) {
		this.f_itIconClick = f_itIconClick;
	}
	public void setF_itId(String f_itId) {
		this.f_itId = f_itId;
	}
	public void setF_itTitle(String f_itTitle) {
		this.f_itTitle = f_itTitle;
	}
	
}
