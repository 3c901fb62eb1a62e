package com.valteno.vo;

import com.valteno.web.MsgCarrier;

/**
 * The answer of a payment: the pay way it went by (0 balance, 1 points, 2 VNPay), and in data
 * the order or, for VNPay, the page to pay on.
 */
public class VoPayData extends MsgCarrier {

	private int type;
	public int getType() {
		return type;
	}
}
