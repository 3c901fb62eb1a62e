/*
 * Plain holder for a buy push message with action, name, number, cId and gName, each with a getter
 * and setter. PushUtil fills every field except action.
 */
package com.valteno.util.push;

public class YXPushMessageBuy {
	
	/**
	 * PushUtil never calls setAction, so this stays 0 on objects it fills.
	 */
	private int action;
	private String name;
	private int number;
	private String cId;
	private String gName;
	
	public int getAction() {
		return action;
	}
	public String getName() {
		return name;
	}
	public int getNumber() {
		return number;
	}
	public String getcId() {
		return cId;
	}
	public String getgName() {
		return gName;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public void setcId(String cId) {
		this.cId = cId;
	}
	public void setgName(String gName) {
		this.gName = gName;
	}

}
