package com.valteno.web;

import java.io.Serializable;

/**
 * The common part of every answer of the server: its result ("success", "error_...") and the
 * message or value in data. Each Vo class extends it with the fields of its answer.
 */
public class MsgCarrier implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result = "";
	private String data;

	public MsgCarrier() {
	}

	public MsgCarrier(String result, String data) {
		initMsgCarrier(result, data);
	}

	public void initMsgCarrier(String result, String data) {
		this.result = result;
		this.data = data;
	}

	public String getResult() {
		return result;
	}

	public String getData() {
		return data;
	}

	/**
	 * The result as an HTTP-style code: 200 for a success result, 0 for any other.
	 */
	public int getCode() {
		return result != null && result.contains("success") ? 200 : 0;
	}

	@Override
	public String toString() {
		return "MsgCarrier [result=" + result + ", data=" + data + "]";
	}
}
