/*
 * Tracks which part of the product page is in view. Reaching the bottom part clears isTop and
 * titles the page str_xiangqing, and returning to the top sets isTop and restores str_shangping.
 * onKeyDown reads isTop to choose between closing and scrolling back.
 */
package com.valteno.activity.thanbach;

import com.valteno.activity.R;
import com.valteno.activity.otherview.pulltoloadmoreview.PullUpToLoadMore;

/**<p>描述：界面滑动</p>*/
class GoodsActivityScrollListener implements PullUpToLoadMore.ScrollListenerBack {
	
	private GoodsActivity activity;
	
	GoodsActivityScrollListener(GoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollToBottom() {
		activity.isTop = false;
		activity.txt_activityname.setText(activity.getResources().getString(R.string.str_xiangqing));
	}

	@Override
	public void onScrollToTop() {
		activity.isTop = true;
		activity.txt_activityname.setText(activity.getResources().getString(R.string.str_shangping));
	}

}
