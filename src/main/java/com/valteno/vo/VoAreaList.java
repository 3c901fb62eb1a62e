/*
 * Holds a list of VoArea entries, starting empty so the getter is non-null until setAreas receives
 * null.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

public class VoAreaList extends MsgCarrier {

	private List<VoArea> areas = new ArrayList<VoArea>();

	public List<VoArea> getAreas() {
		return areas;
	}

	public void setAreas(List<VoArea> areas) {
		this.areas = areas;
	}
	
}
