/*
 * Scheduled loop that advances the carousel one page per showTime milliseconds, wrapping to page
 * 0.
 */
package com.valteno.util.banner;

class AutoScrollTask implements Runnable {
	private ImgCarouselUtil carousel;
	AutoScrollTask(ImgCarouselUtil carousel){
		this.carousel=carousel;
	}

	@Override
	public void run() {
		if (carousel.imageLength > 1) {
			// Reposting first keeps the loop alive; stopCircleViewPager cancels it.
			carousel.handler.postDelayed(this, carousel.showTime);
			carousel.pageIndex = carousel.pageIndex + 1;
			if (carousel.pageIndex >= carousel.viewPager.getAdapter().getCount()) {
				carousel.pageIndex = 0;
			}
			carousel.viewPager.setCurrentItem(carousel.pageIndex);
		}
	}

}
