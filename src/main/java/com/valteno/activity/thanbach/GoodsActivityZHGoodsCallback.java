/*
 * Receives the combined product reply, stores it as voZHGoods on the activity and posts code 1,
 * where the handler fills the page and requests a variant.
 */
package com.valteno.activity.thanbach;

import com.valteno.vo.VoZHGoods;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.MsgCarrier;

/**<p>描述：获取组合商品</p>*/
class GoodsActivityZHGoodsCallback implements LoadUrlUtil.CallbackSuccess {
	
	private GoodsActivity activity;
	
	GoodsActivityZHGoodsCallback(GoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doCallback(MsgCarrier msg) {
		activity.voZHGoods = (VoZHGoods) msg;
		activity.loadWebCallBackHandler.callHandlker(1);
	}

}
