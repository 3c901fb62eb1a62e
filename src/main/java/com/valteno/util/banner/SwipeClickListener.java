/*
 * Tells taps from swipes on the pager: a small press-to-release movement calls clickItem, moving
 * pauses auto-scroll, and release or cancel resumes it.
 */
package com.valteno.util.banner;

import android.view.MotionEvent;
import android.view.View;

class SwipeClickListener implements View.OnTouchListener {
	private ImgCarouselUtil carousel;
	SwipeClickListener(ImgCarouselUtil carousel){
		this.carousel=carousel;
		startX=0;
		startY=0;
		endX=0;
		endY=0;
	}
	private int startX, startY, endX, endY;

	@Override
	public boolean onTouch(View arg0, MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			startX = (int) ev.getX();
			startY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			endX = (int) ev.getX();
			endY = (int) ev.getY();
			// Under 50 px on both axes counts as a tap, e.g. down (100,200) and up (130,210).
			if (Math.abs(endX - startX) < 50 && Math.abs(endY - startY) < 50) {
				carousel.clickItem();
			}
		// No break above, so release falls through here to restart auto-scroll.
		case MotionEvent.ACTION_CANCEL:
			carousel.startCircleViewPager();
			break;
		case MotionEvent.ACTION_MOVE:
			carousel.stopCircleViewPager();
			break;
		}
		return false;
	}
}
