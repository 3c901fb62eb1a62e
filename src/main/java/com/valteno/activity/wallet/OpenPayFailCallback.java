/*
 * On a failed payee-details request, stores the reply in voPay and posts code 2, whose case shows
 * the reply message and closes the screen.
 */
package com.valteno.activity.wallet;

import com.valteno.vo.VoPay;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.MsgCarrier;

class OpenPayFailCallback implements Callbackfail {
	private FuKuanActivity activity;

	OpenPayFailCallback(FuKuanActivity activity){
		this.activity = activity;
	}

	@Override
	public void doCallback(MsgCarrier msgCarrier) {
		activity.voPay = (VoPay) msgCarrier;
		activity.loadWebCallBackHandler.callHandlker(2);
	}
}
