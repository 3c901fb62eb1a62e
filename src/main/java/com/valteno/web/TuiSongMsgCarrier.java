/*
 * Serializable holder that pairs an integer action id with a string value, with plain getters and
 * setters and no checks.
 */
package com.valteno.web;

import java.io.Serializable;

/**
 * 推送消息的载体
 *
 */
public class TuiSongMsgCarrier implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 消息对应的action id
	 */
	private int action;
	/**
	 * 跟随action带入的值
	 */
	private String value;

	public int getAction() {
		return action;
	}

	public String getValue() {
		return value;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
