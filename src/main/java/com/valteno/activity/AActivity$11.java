package com.valteno.activity;

import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.MsgCarrier;

class AActivity$11 implements Callbackfail {

	private final AActivity activity;
	
	AActivity$11(AActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void doCallback(MsgCarrier mc) {
		// This posts 4, for which the handler does nothing.
		activity.loadWebCallBackHandler.callHandlker(4);
	}
	
}
