/*
 * Describes one image by an int type code, two URL strings, and a width and height held as
 * doubles, in a bean extending MsgCarrier.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

/**
 * 	图片对象
 */
public class VoImg extends MsgCarrier {

	/**
	 * An unset width or height reads back as 0.0 rather than null, so a consumer that divides by
	 * either value, for example to get an aspect ratio, has to allow for zero.
	 */
	private double f_aiHeight;
	private int f_aiType;
	private String f_aiUrl;
	private String f_aiVUrl;
	private double f_aiWidth;
	public double getF_aiHeight() {
		return f_aiHeight;
	}
	public int getF_aiType() {
		return f_aiType;
	}
	public String getF_aiUrl() {
		return f_aiUrl;
	}
	public String getF_aiVUrl() {
		return f_aiVUrl;
	}
	public double getF_aiWidth() {
		return f_aiWidth;
	}
	public void setF_aiHeight(double f_aiHeight) {
		this.f_aiHeight = f_aiHeight;
	}
	public void setF_aiType(int f_aiType) {
		this.f_aiType = f_aiType;
	}
	public void setF_aiUrl(String f_aiUrl) {
		this.f_aiUrl = f_aiUrl;
	}
	public void setF_aiVUrl(String f_aiVUrl) {
		this.f_aiVUrl = f_aiVUrl;
	}
	public void setF_aiWidth(double f_aiWidth) {
		this.f_aiWidth = f_aiWidth;
	}
	
	
}
