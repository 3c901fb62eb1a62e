/*
 * Handles a failed order reply by keeping it in returnMsg and posting code 7, so the handler shows
 * its text in the note popup.
 */
package com.valteno.activity.thanbach;

import com.valteno.web.LoadUrlUtil;
import com.valteno.web.MsgCarrier;

/**<p>描述：常规下单</p>*/
class GoodsActivityOrderFailCallback implements LoadUrlUtil.Callbackfail {
	
	private GoodsActivity activity;
	
	GoodsActivityOrderFailCallback(GoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doCallback(MsgCarrier msg) {
		activity.returnMsg = msg;
		activity.loadWebCallBackHandler.callHandlker(7);
	}

}
