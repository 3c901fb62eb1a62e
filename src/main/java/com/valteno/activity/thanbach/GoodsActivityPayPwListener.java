/*
 * Answers the missing-payment-password popup: confirming opens UpdatePayPWActivity so one can be
 * set, and cancelling does nothing, so the purchase stays stopped.
 */
package com.valteno.activity.thanbach;

import android.content.Intent;

import com.valteno.activity.otherview.PopupWindowUtil;
import com.valteno.activity.wallet.UpdatePayPWActivity;

class GoodsActivityPayPwListener implements PopupWindowUtil.DoListenter {
	
	private GoodsActivity activity;
	
	GoodsActivityPayPwListener(GoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doCancel() {
	}

	@Override
	public void doSure() {
		Intent intent = new Intent(activity, UpdatePayPWActivity.class);
		activity.startActivity(intent);
	}
}
