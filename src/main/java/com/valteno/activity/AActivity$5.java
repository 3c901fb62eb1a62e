package com.valteno.activity;

import com.valteno.util.imgalbum.ImgAlbumUtil.PageSelected;

class AActivity$5 implements PageSelected {

	private final AActivity activity;

	AActivity$5(AActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// This moves the tab selection to the page position, and only positions 0..2 are valid.
		activity.showLinIndex(position);
	}

}
