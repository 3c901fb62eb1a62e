/*
 * Handles a successful add-to-cart reply: the message goes to returnMsg, and code 3 starts the
 * cart effect, the delayed badge update and the cart-screen reload flag.
 */
package com.valteno.activity.thanbach;

import com.valteno.web.LoadUrlUtil;
import com.valteno.web.MsgCarrier;

/**<p>描述：加入购物车</p>*/
class GoodsActivityAddCartCallback implements LoadUrlUtil.CallbackSuccess {
	
	private GoodsActivity activity;
	
	GoodsActivityAddCartCallback(GoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doCallback(MsgCarrier msg) {
		activity.returnMsg = msg;
		activity.loadWebCallBackHandler.callHandlker(3);
	}
}
