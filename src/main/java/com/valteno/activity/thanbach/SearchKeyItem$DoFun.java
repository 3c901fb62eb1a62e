package com.valteno.activity.thanbach;

/**
 * Receives the keyword of the search item that was tapped.
 */
interface SearchKeyItem$DoFun
{
	public void doFun(String type);
}
