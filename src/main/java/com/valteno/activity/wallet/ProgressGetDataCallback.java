/*
 * Lets MyProgressUtil restart loading by calling the activity's initData again.
 */
package com.valteno.activity.wallet;

import com.valteno.activity.otherview.MyProgressUtil.DoGetData;

class ProgressGetDataCallback implements DoGetData {
	private FuKuanActivity activity;

	ProgressGetDataCallback(FuKuanActivity activity){
		this.activity = activity;
	}

	@Override
	public void doGetDate() {
		activity.initData();
	}
}
