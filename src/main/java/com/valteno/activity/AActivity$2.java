package com.valteno.activity;

import android.view.View;

class AActivity$2 implements View.OnClickListener {

	private final AActivity activity;

	 AActivity$2(AActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		// This opens the share popup from the lin_o2 button.
		activity.fenXiangPopup.startProgress();		
	}

}
