/*
 * Handles a successful order reply: the message goes to returnMsg, and code 6 opens
 * SureOrderActivity with its data as orderNo.
 */
package com.valteno.activity.thanbach;

import com.valteno.web.LoadUrlUtil;
import com.valteno.web.MsgCarrier;

/**<p>描述：常规下单</p>*/
class GoodsActivityOrderCallback implements LoadUrlUtil.CallbackSuccess {
	
	private GoodsActivity activity;
	
	GoodsActivityOrderCallback(GoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doCallback(MsgCarrier msg) {
		activity.returnMsg = msg;
		activity.loadWebCallBackHandler.callHandlker(6);
	}

}
