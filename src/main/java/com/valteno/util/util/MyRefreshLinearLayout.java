/*
 * LinearLayout that, when pressed, unlocks its linked PullToRefreshLayout before normal touch
 * handling; without setParentView, touches pass through unchanged.
 */
package com.valteno.util.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyRefreshLinearLayout extends LinearLayout {
	private PullToRefreshLayout parentView;

	public MyRefreshLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayout getParentView() {
		return parentView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event still goes to super, so releasing the lock does not consume it.
		if (event.getAction() == MotionEvent.ACTION_DOWN && parentView!=null) {
			parentView.setLock(false); // release the lock on press
		}
		return super.onTouchEvent(event);
	}

	public void setParentView(PullToRefreshLayout layout){
		parentView = layout;
	}
}
