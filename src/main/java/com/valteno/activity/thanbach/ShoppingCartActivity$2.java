package com.valteno.activity.thanbach;

import com.valteno.activity.otherview.MyProgressUtil;

class ShoppingCartActivity$2 implements MyProgressUtil.DoGetData
{
	private ShoppingCartActivity activity;

	ShoppingCartActivity$2(ShoppingCartActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void doGetDate()
	{
		activity.initData();
	}
}
