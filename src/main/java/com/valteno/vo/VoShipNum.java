package com.valteno.vo;

import com.valteno.web.MsgCarrier;

/**
 * The number of goods in the member's cart.
 */
public class VoShipNum extends MsgCarrier {

	private int count;
	public int getCount() {
		return count;
	}
}
