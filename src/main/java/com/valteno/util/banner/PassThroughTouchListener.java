package com.valteno.util.banner;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on each page view in initAlbum.
 */
class PassThroughTouchListener implements View.OnTouchListener {
	private ImgCarouselUtil carousel;

	PassThroughTouchListener(ImgCarouselUtil carousel) {
		this.carousel = carousel;
	}

	// Never consumes the touch, so the pager still receives it
	@Override
	public boolean onTouch(View arg0, MotionEvent ev) {
		return false;
	}

}
