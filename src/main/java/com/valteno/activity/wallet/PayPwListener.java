/*
 * On popup confirmation, keeps the password and payWay on the activity, shows the wait popup and
 * fetches an update time with service 2, leading to doServicePay.
 */
package com.valteno.activity.wallet;

import com.valteno.activity.otherview.PopupPayFuKuanPWUtil;

class PayPwListener implements PopupPayFuKuanPWUtil.DoListenter {
	private FuKuanActivity activity;

	PayPwListener(FuKuanActivity activity){
		this.activity = activity;
	}

	@Override
	public void doSure(String pw, int payWay) {
		activity.pw = pw;
		activity.payWay = payWay;
		activity.waitPopupUtil.startProgress();
		activity.doSafeUpdateTime(2);
	}
}
