/*
 * Integer codes for the "action" field of a push message, which PushUtil switches on.
 */
package com.valteno.util.push;

public class PushMessageAction {

	/**
	 * 中奖
	 */
	public static final int ACTION_WINNING = 0;
	/**
	 * 有人买了你的单
	 */
	public static final int ACTION_BUY = 1;
	/**
	 * 揭晓
	 */
	public static final int ACTION_UNVEILED = 2;
}
