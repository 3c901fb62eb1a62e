/*
 * Carries the member's search history as a list of strings, which starts empty rather than null.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's own search history.
 */
public class VoMemSearch extends MsgCarrier {

	private List<String> searchList = new ArrayList<String>();
	public List<String> getSearchList() {
		return searchList;
	}
}
