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
		// This posts 4, which the handler ends like 3 but without counts.
		activity.loadWebCallBackHandler.callHandlker(4);
	}
	
}
