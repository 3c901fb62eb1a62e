/*
 * Holds an int together with a title string, both readable and replaceable through getters and
 * setters.
 */
package com.valteno.activity;

public class PopModel {

	private int bitMap;
	
	private String titleLab;

	public PopModel(int bitMap, String titleLab) {
		this.bitMap = bitMap;
		this.titleLab = titleLab;
	}

	public int getBitMap() {
		return bitMap;
	}

	public String getTitleLab() {
		return titleLab;
	}

	public void setBitMap(int bitMap) {
		this.bitMap = bitMap;
	}

	public void setTitleLab(String titleLab) {
		this.titleLab = titleLab;
	}

	
}
