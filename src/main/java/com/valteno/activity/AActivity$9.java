package com.valteno.activity;

import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.MsgCarrier;

class AActivity$9 implements Callbackfail {

	private final AActivity activity;
	
	AActivity$9(AActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void doCallback(MsgCarrier mc) {
		// This posts 2, which shows an empty banner instead of the album.
		activity.loadWebCallBackHandler.callHandlker(2);
	}
	
}
