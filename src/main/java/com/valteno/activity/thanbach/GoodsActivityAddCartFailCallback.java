/*
 * Handles a failed add-to-cart reply by keeping it in returnMsg and posting code 4, so the handler
 * closes the variant popup and toasts the text.
 */
package com.valteno.activity.thanbach;

import com.valteno.web.LoadUrlUtil;
import com.valteno.web.MsgCarrier;

/**<p>描述：加购物车</p>*/
class GoodsActivityAddCartFailCallback implements LoadUrlUtil.Callbackfail {
	
	private GoodsActivity activity;
	
	GoodsActivityAddCartFailCallback(GoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doCallback(MsgCarrier msg) {
		activity.returnMsg = msg;
		activity.loadWebCallBackHandler.callHandlker(4);
	}

}
