/*
 * On a successful payee-details request, stores the reply in voPay and posts code 1, whose case
 * checks ID card and password status first.
 */
package com.valteno.activity.wallet;

import com.valteno.vo.VoPay;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.MsgCarrier;

/** 付款信息  */
class OpenPaySuccessCallback implements CallbackSuccess {
	private FuKuanActivity activity;

	OpenPaySuccessCallback(FuKuanActivity activity){
		this.activity = activity;
	}

	@Override
	public void doCallback(MsgCarrier msgCarrier) {
		activity.voPay = (VoPay) msgCarrier;
		activity.loadWebCallBackHandler.callHandlker(1);
	}
}
