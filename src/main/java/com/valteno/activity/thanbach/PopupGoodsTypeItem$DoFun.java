package com.valteno.activity.thanbach;

/**
 * Receives a selection from one filter row: the row's index as given to PopupGoodsTypeItem, and
 * the chosen value.
 */
interface PopupGoodsTypeItem$DoFun
{
	public void doFun(int index, String type);
}
