package com.valteno.activity.otherview;

import com.valteno.vo.VoPayWay;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.MsgCarrier;

class PopupPayFuKuanPWUtil$5 implements LoadUrlUtil.Callbackfail
{
	private PopupPayFuKuanPWUtil popup;

	PopupPayFuKuanPWUtil$5(PopupPayFuKuanPWUtil popup){
		this.popup = popup;
	}

	@Override
	public void doCallback(MsgCarrier msgcarrier)
	{
		// Stored before posting message 2 so the handler can read its text for the toast.
		popup.voPayWay = (VoPayWay)msgcarrier;
		popup.loadWebCallBackHandler.callHandlker(2);
	}
}
