/*
 * On a failed payment request, stores the reply in voPayData and posts code 10, whose case closes
 * the wait popup and shows the reply message.
 */
package com.valteno.activity.wallet;

import com.valteno.vo.VoPayData;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.MsgCarrier;

class PayFailCallback implements Callbackfail {
	private FuKuanActivity activity;

	PayFailCallback(FuKuanActivity activity){
		this.activity = activity;
	}

	@Override
	public void doCallback(MsgCarrier msgCarrier) {
		activity.voPayData = (VoPayData) msgCarrier;
		activity.loadWebCallBackHandler.callHandlker(10);
	}
}
