/*
 * On a successful payment, stores the reply in voPayData and posts code 9, whose case opens the
 * next screen according to the reply's type.
 */
package com.valteno.activity.wallet;

import com.valteno.vo.VoPayData;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.MsgCarrier;

class PaySuccessCallback implements CallbackSuccess {
	private FuKuanActivity activity;

	PaySuccessCallback(FuKuanActivity activity){
		this.activity = activity;
	}

	@Override
	public void doCallback(MsgCarrier msgCarrier) {
		activity.voPayData = (VoPayData) msgCarrier;
		activity.loadWebCallBackHandler.callHandlker(9);
	}
}
