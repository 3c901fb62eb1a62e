/*
 * A ViewPager that keeps its parents from stealing touch events and calls setLock on an optional
 * PullToRefreshLayout to claim or release gestures. When scroll is false it hands each touch to
 * ImgAlbumUtil.clickItem and does not take the gesture. Otherwise it measures the drag from the
 * press point and releases the parent once a mostly vertical move goes beyond 15 px. Each gesture
 * ends by releasing the parent.
 */
package com.valteno.util.imgalbum;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.valteno.util.util.PullToRefreshLayout;

public class MyViewPager extends ViewPager {
	private PullToRefreshLayout myParentView;
	/**
	 * Cleared by ImgAlbumUtil when there is at most one page; while false, touches count as clicks
	 * and no paging happens.
	 */
	public boolean scroll = true;
	public ImgAlbumUtil imgAlbumUtil;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Every event first locks the refresh parent and stops ancestors from intercepting, even
	 * before the pager decides whether to use it.
	 */
	@Override
	public boolean dispatchTouchEvent(final MotionEvent event) {
		if (myParentView != null) {
			myParentView.setLock(true);
		}
		getParent().requestDisallowInterceptTouchEvent(true);
		Log.i("getee", "dispatchTouchEvent");
		return super.dispatchTouchEvent(event);
	}

	public PullToRefreshLayout getMyParentView() {
		return myParentView;
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		Log.i("getee", "onInterceptTouchEvent");
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * Press point recorded on ACTION_DOWN; all later move deltas are measured from here.
	 */
	private float preX = 0;
	private float preY = 0;

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Returning false turns down the gesture, so the pager does not page, and clickItem runs
		// for the event that reaches here.
		if (scroll == false) {
			if (myParentView != null) {
				myParentView.setLock(false);
			}
			if (imgAlbumUtil != null) {
				imgAlbumUtil.clickItem();
			}
			return false;
		} else {
			Log.i("getee", "onTouchEvent");
			getParent().requestDisallowInterceptTouchEvent(true);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.i("getee", "onTouchEvent ACTION_DOWN");
				preX = event.getX();
				preY = event.getY();

				if (this.myParentView != null) {
					this.myParentView.setLock(true);
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// Deltas are measured since the press, from preX and preY.
				float toX = Math.abs(event.getX() - preX);
				float toY = Math.abs(event.getY() - preY);
				Log.i("getee", "onTouchEvent ACTION_DOWN else");
				// a mostly vertical drag releases the pull-to-refresh parent
				if (toX < toY) {
					Log.i("getee", "onTouchEvent ACTION_DOWN toX<toY " + toY);
					// The 15 px threshold ignores small vertical jitter, e.g. a move of 8 px keeps
					// the lock.
					if (toY > 15) {
						if (this.myParentView != null) {
							this.myParentView.setLock(false);
						}
					}
				}
				break;
			// Both the end and the cancel of a gesture release the parent so that it can scroll
			// again.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (this.myParentView != null) {
					this.myParentView.setLock(false);
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	public void setMyParentView(PullToRefreshLayout myParentView) {
		this.myParentView = myParentView;
	}
}
