package com.valteno.activity.otherview;

import com.valteno.vo.VoPayWay;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.MsgCarrier;

class PopupPayFuKuanPWUtil$4 implements LoadUrlUtil.CallbackSuccess
{
	private PopupPayFuKuanPWUtil popup;

	PopupPayFuKuanPWUtil$4(PopupPayFuKuanPWUtil popup){
		this.popup = popup;
	}

	@Override
	public void doCallback(MsgCarrier msgcarrier)
	{
		// Store the result before posting message 1, because the handler reads voPayWay.
		popup.voPayWay = (VoPayWay)msgcarrier;
		popup.loadWebCallBackHandler.callHandlker(1);
	}
}
