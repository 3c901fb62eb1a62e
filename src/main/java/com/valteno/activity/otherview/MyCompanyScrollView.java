/*
 * A horizontal scroller that talks to an enclosing PullToRefreshLayout only through setLock. The
 * layout is supplied after inflation through setMyParentView. Until then the null checks skip
 * every lock call and the view scrolls like a plain HorizontalScrollView.
 */
package com.valteno.activity.otherview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.valteno.util.util.PullToRefreshLayout;
import com.valteno.util.util.PullableScrollView;

/**
 * Calls setLock(true) on the parent PullToRefreshLayout from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. Other
 * actions leave the lock unchanged.
 */
public class MyCompanyScrollView extends HorizontalScrollView {

    private PullToRefreshLayout myParentView;
    private PullableScrollView refesh_scrollView;

    public MyCompanyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyCompanyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCompanyScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("onTouchEvent", "ACTION_DOWN");
                if (null != myParentView) {
                    myParentView.setLock(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("onTouchEvent", "ACTION_MOVE");
                break;
            // CANCEL shares the UP branch, so a gesture taken away by an ancestor still releases
            // the lock instead of leaving the layout locked.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Log.i("onTouchEvent", "ACTION_UP");
                if (null != myParentView) {
                    myParentView.setLock(false);
                }
                break;
        }

        // Scrolling and the return value stay with HorizontalScrollView, and the lock calls only
        // add to them.
        return super.onTouchEvent(ev);
    }

    /**
     * Passing null for myParentA turns the locking off again.
     */
    public void setMyParentView(PullToRefreshLayout myParentA, PullableScrollView refesh_scrollView) {
        myParentView = myParentA;
        this.refesh_scrollView = refesh_scrollView;
    }

}
