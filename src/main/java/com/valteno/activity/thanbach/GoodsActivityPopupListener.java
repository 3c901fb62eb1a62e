/*
 * Listener for the order-failure note popup; both handlers are empty, so neither button triggers
 * any action from this page.
 */
package com.valteno.activity.thanbach;

import com.valteno.activity.otherview.PopupWindowUtil;

/**<p>描述：监听popup</p>*/
class GoodsActivityPopupListener implements PopupWindowUtil.DoListenter {
	
	private GoodsActivity activity;
	
	GoodsActivityPopupListener(GoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doCancel() {
	}

	@Override
	public void doSure() {
	}
}
