/*
 * Receives the cart-count reply, casts it to VoShipNum on the activity and posts code 5, where the
 * handler copies its count into cartNum and the badge.
 */
package com.valteno.activity.thanbach;

import com.valteno.vo.VoShipNum;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.MsgCarrier;

/**<p>描述：获取购物车数量</p>*/
class GoodsActivityShipNumCallback implements LoadUrlUtil.CallbackSuccess {
	
	private GoodsActivity activity;
	
	GoodsActivityShipNumCallback(GoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doCallback(MsgCarrier msg) {
		activity.voShipNum = (VoShipNum) msg;
		activity.loadWebCallBackHandler.callHandlker(5);
	}

}
