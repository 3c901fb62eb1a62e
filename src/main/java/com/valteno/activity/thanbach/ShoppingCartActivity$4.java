package com.valteno.activity.thanbach;

import com.valteno.vo.VoShipAddressMsg;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.MsgCarrier;

class ShoppingCartActivity$4 implements LoadUrlUtil.CallbackSuccess
{
	private ShoppingCartActivity activity;

	ShoppingCartActivity$4(ShoppingCartActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void doCallback(MsgCarrier msg)
	{
		// The reply must be a VoShipAddressMsg, the class passed to beginAccessUrl_ng. The UI is
		// updated later through message 1.
		activity.vo = (VoShipAddressMsg) msg;
		activity.loadWebCallBackHandler.callHandlker(1);
	}
}
