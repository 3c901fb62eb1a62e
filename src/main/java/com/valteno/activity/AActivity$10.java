package com.valteno.activity;

import com.valteno.vo.VoCouponNum;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.MsgCarrier;

class AActivity$10 implements CallbackSuccess {
	private final AActivity activity;

	AActivity$10(AActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doCallback(MsgCarrier mc) {
		// The counts are stored before posting 3, because the handler reads voCouponNum.
		activity.voCouponNum = (VoCouponNum) mc;
		activity.loadWebCallBackHandler.callHandlker(3);
	}
}
