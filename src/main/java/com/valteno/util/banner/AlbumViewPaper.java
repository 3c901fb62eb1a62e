/*
 * A ViewPager that holds touch events against its ancestors and toggles a lock on an attached
 * PullToRefreshLayout, so horizontal swipes stay with the pager while a clear vertical drag frees
 * the parent. When scroll is false it stops paging and instead forwards touches to
 * imgAlbumUtil.clickItem.
 */
package com.valteno.util.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.valteno.util.util.PullToRefreshLayout;

public class AlbumViewPaper extends ViewPager {
	private PullToRefreshLayout myParentView;
	public ImgCarouselUtil imgAlbumUtil;
	public boolean scroll=true;
	// 上次触摸的X坐标
    private float preX = 0;
    // 上次触摸的Y坐标
    private float preY = 0;
	public AlbumViewPaper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlbumViewPaper(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// This runs for every event before onTouchEvent, so the parent is locked again at the
		// start of each event, even after an earlier unlock.
		if(myParentView!=null){
			myParentView.setLock(true);
		}
		getParent().requestDisallowInterceptTouchEvent(true);
		Log.i("getee","dispatchTouchEvent");
		return super.dispatchTouchEvent(event);
	}
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.i("getee","onInterceptTouchEvent");
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(scroll){
	        Log.i("getee","onTouchEvent");
			getParent().requestDisallowInterceptTouchEvent(true);
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.i("getee","onTouchEvent ACTION_DOWN");
				preX = ev.getX();
	            preY = ev.getY();
				if (myParentView != null) {
					myParentView.setLock(true);
	            }
				break;

			case MotionEvent.ACTION_MOVE:
				// Deltas are measured from the previous event, not from ACTION_DOWN, since preX
				// and preY are reset on each move. For example, a move from (100,200) to (104,220)
				// gives 4 and 20, which is vertical and over 15, so the parent is unlocked.
				float toX = Math.abs(ev.getX() - preX);
				float toY = Math.abs(ev.getY() - preY);
				Log.i("getee","onTouchEvent ACTION_DOWN else");
				if (toX < toY) {
					Log.i("getee","onTouchEvent ACTION_DOWN toX<toY "+toY);
					if (toY>15&&myParentView != null) {
						myParentView.setLock(false);
	                }
	            }
				preX = ev.getX();
	            preY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				if (myParentView != null) {
					myParentView.setLock(false);
	            }
				break;

			default:
				break;
			}
		}else{
			if (myParentView != null) {
				myParentView.setLock(false);
			}
			if(imgAlbumUtil!=null){
				imgAlbumUtil.clickItem();
			}
			// Returning false leaves the event unconsumed, and clickItem is called for whatever
			// event reaches here, regardless of its action.
			return false;
		}
		return super.onTouchEvent(ev);
	}

	public PullToRefreshLayout getMyParentView() {
		return myParentView;
	}

	public void setMyParentView(PullToRefreshLayout myParentView) {
		this.myParentView = myParentView;
	}

}
