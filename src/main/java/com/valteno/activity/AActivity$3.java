package com.valteno.activity;

import com.valteno.util.util.PullableScrollView.BackYScrollListener;

class AActivity$3 implements BackYScrollListener {

	private final AActivity activity;

	 AActivity$3(AActivity activity) {
		this.activity = activity;
	}
	@Override
	public void backY(int scrollY) {
		// Scroll reports keep the floating tab bar in step with the content.
		activity.refreshFloat(scrollY);
	}

}
