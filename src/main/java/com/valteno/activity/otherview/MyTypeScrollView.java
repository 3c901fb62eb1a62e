/*
 * Keeps a pull-to-refresh parent locked while a finger is down on this horizontal scroller. It
 * sets the parent's lock true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL. It also
 * offers a deferred smooth scroll to an x offset. setMyParentView must be called before touches
 * arrive for any locking to happen.
 */
package com.valteno.activity.otherview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.valteno.util.util.PullToRefreshLayout;
import com.valteno.util.util.PullableScrollView;

public class MyTypeScrollView extends HorizontalScrollView {

	private PullableScrollView refesh_scrollView;
	private PullToRefreshLayout myParentView;

	public MyTypeScrollView(Context context) {
		super(context);
	}

	public MyTypeScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyTypeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * The lock is held from ACTION_DOWN to ACTION_UP or ACTION_CANCEL. With no parent set, events are only logged
	 * and still passed on to normal scrolling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		switch (arg0.getAction()) {
		case MotionEvent.ACTION_MOVE:
			Log.i("onTouchEvent", "ACTION_MOVE");
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			Log.i("onTouchEvent", "ACTION_UP");
			if (myParentView != null)
				myParentView.setLock(false);
			break;
		case MotionEvent.ACTION_DOWN:
			Log.i("onTouchEvent", "ACTION_DOWN");
			if (myParentView != null)
				myParentView.setLock(true);
			break;
		default:
			break;
		}
		// Every action, including the logged-only ones, still reaches the normal scrolling code,
		// whose return value decides whether later events of the gesture arrive here.
		return super.onTouchEvent(arg0);
	}

	/**
	 * 滑动到指定位置
	 * 
	 * @param index
	 */
	public void scrollIndex(final int index) {
		// Posting runs the scroll after work already queued on the UI thread, so a layout pass
		// queued before the call has set the scroll range first.
		post(new Runnable() { // ScrollView加载完后，在调用此方法
					@Override
					public void run() {
						// index is used as an x pixel offset, not an item position:
						// scrollIndex(300) glides to x=300 with y kept at 0.
						smoothScrollTo(index, 0);
					}
				});
	}

	/**
	 * Both references are only stored. A null parent turns the lock calls in onTouchEvent into
	 * no-ops.
	 */
	public void setMyParentView(PullToRefreshLayout myParentView,PullableScrollView refesh_scrollView) {
		this.myParentView = myParentView;
		this.refesh_scrollView = refesh_scrollView;
	}
}
