package com.valteno.activity.thanbach;

import com.valteno.web.LoadUrlUtil;
import com.valteno.web.MsgCarrier;

class ShoppingCartActivity$5 implements LoadUrlUtil.CallbackSuccess
{
	private ShoppingCartActivity activity;

	ShoppingCartActivity$5(ShoppingCartActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void doCallback(MsgCarrier msg)
	{
		// 成功
		activity.returnMsg = msg;
		// The reply is stored before the message is posted, because case 6 reads the order number
		// from returnMsg.
		activity.loadWebCallBackHandler.callHandlker(6);
	}
}
