/*
 * Receives the single-variant reply, stores it as voGoodsId and posts code 8, where the handler
 * shows the price, stock, images and selected attribute.
 */
package com.valteno.activity.thanbach;

import com.valteno.vo.VoGoodsId;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.MsgCarrier;

/**<p>描述：读取商品数据</p>*/
class GoodsActivityGoodsCallback implements LoadUrlUtil.CallbackSuccess {
	
	private GoodsActivity activity;
	
	GoodsActivityGoodsCallback(GoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doCallback(MsgCarrier msg) {
		activity.voGoodsId = (VoGoodsId) msg;
		activity.loadWebCallBackHandler.callHandlker(8);
	}

}
