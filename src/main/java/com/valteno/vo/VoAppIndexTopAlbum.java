/*
 * Wraps an ordered list of VoAppAlbum entries.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;

public class VoAppIndexTopAlbum extends MsgCarrier {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts empty, so the getter returns an empty list rather than null unless the setter is
	 * given null.
	 */
	private ArrayList<VoAppAlbum> voAlbums_l = new ArrayList<VoAppAlbum>();

	public ArrayList<VoAppAlbum> getVoAlbums_l() {
		return voAlbums_l;
	}

	public void setVoAlbums_l(ArrayList<VoAppAlbum> voAlbums_l) {
		this.voAlbums_l = voAlbums_l;
	} 
	
}
