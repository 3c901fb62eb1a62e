/*
 * Wraps VoGuide entries in a list that starts empty. The getter returns that same list, so callers
 * can add to it in place.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

/**
 * 	引导页面集合
 */
public class VoGuideList extends MsgCarrier {
	
	private List<VoGuide> voGuides = new ArrayList<VoGuide>();

	public List<VoGuide> getVoGuides() {
		return voGuides;
	}

	public void setVoGuides(List<VoGuide> voGuides) {
		this.voGuides = voGuides;
	}
	
	

}
