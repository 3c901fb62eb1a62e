package com.valteno.activity;

import com.valteno.activity.otherview.MyProgressUtil.DoGetData;

class AActivity$6 implements DoGetData {

	private final AActivity activity;

	AActivity$6(AActivity activity) {
		this.activity = activity;
	}
	@Override
	public void doGetDate() {
		// This reloads through initData, which still requires this activity to be current.
		activity.initData();
	}

}
