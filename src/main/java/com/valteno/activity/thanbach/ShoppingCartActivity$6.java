package com.valteno.activity.thanbach;

import com.valteno.web.LoadUrlUtil;
import com.valteno.web.MsgCarrier;

class ShoppingCartActivity$6 implements LoadUrlUtil.Callbackfail
{
	private ShoppingCartActivity activity;

	ShoppingCartActivity$6(ShoppingCartActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void doCallback(MsgCarrier returnMsg)
	{
		// 获取数据失败
		activity.returnMsg = returnMsg;
		// The reply is stored before posting 7, because that case shows returnMsg's data in a
		// toast.
		activity.loadWebCallBackHandler.callHandlker(7);
	}
}
