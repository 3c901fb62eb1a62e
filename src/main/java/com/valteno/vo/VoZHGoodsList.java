package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

/**
 * One spec group of a goods (its name, as "colour") with the values it offers.
 */
public class VoZHGoodsList extends MsgCarrier {

	private String key;
	private List<String> values = new ArrayList<String>();
	public String getKey() {
		return key;
	}
	public List<String> getValues() {
		return values;
	}
}
