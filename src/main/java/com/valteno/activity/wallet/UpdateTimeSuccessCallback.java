/*
 * Stores the returned data as the activity's updateTime and posts code 5, which starts the request
 * chosen by the activity's service field.
 */
package com.valteno.activity.wallet;

import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.MsgCarrier;

class UpdateTimeSuccessCallback implements CallbackSuccess {
	private FuKuanActivity activity;

	UpdateTimeSuccessCallback(FuKuanActivity activity){
		this.activity = activity;
	}

	@Override
	public void doCallback(MsgCarrier msgCarrier) {
		activity.updateTime = msgCarrier.getData();
		activity.loadWebCallBackHandler.callHandlker(5);
	}
}
