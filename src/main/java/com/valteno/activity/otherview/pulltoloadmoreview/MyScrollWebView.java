/*
 * Reports the scroll state of the web view to an optional listener while the user drags. On each
 * move event it compares the scroll offset plus the view height with the zoom-scaled content
 * height. It then always hands the event to the base class. Without a listener, only the base
 * touch handling runs.
 */
package com.valteno.activity.otherview.pulltoloadmoreview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 可滚动监听的webview
 */
public class MyScrollWebView extends WebView {
    private static String TAG = MyScrollWebView.class.getName();
    private ScrollListener mScrollListener;
    /**
     * Callbacks come only from move events, in this order: onScroll, then either notBottom or
     * onScrollToBottom, then onScrollToTop when the offset is zero.
     */
    public interface ScrollListener{
        public void onScrollToBottom();
        public void onScrollToTop();
        public void notBottom();
        public void onScroll(int scrollY);
    }

    public MyScrollWebView(Context context) {
        super(context);
    }

    public MyScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollWebView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
                if(mScrollListener != null){
                    // The content height is multiplied by the current scale so it is in the same
                    // screen pixels as getHeight; for example, 1000 at scale 1.5 gives 1500.
                    int webViewContentHeight = (int) (getContentHeight() * getScale());
                    int webViewHeight = getHeight();
                    Log.d(TAG,"scrollY:"+getScrollY() + "contentHeight:" + webViewContentHeight
                            + " scrollHeight" + webViewHeight + "object:" + this);
                    int scollY = getScrollY();
                    mScrollListener.onScroll(scollY);
                    // With view height 800 and content 1500, offset 600 reports notBottom and
                    // offset 700 reports bottom; content no taller than the view always counts as
                    // bottom.
                    if(scollY + webViewHeight < webViewContentHeight
                            && webViewContentHeight > webViewHeight){
                        mScrollListener.notBottom();
                    }else {
                        mScrollListener.onScrollToBottom();
                    }
                    if( scollY == 0){
                        mScrollListener.onScrollToTop();
                    }
                }
                break;
        }
        boolean onTouchEvent = super.onTouchEvent(event);//返回值要注意，决定了touch事件是否抛给parent的parentview
        // Runs after base handling so ancestors may again intercept later events of the gesture.
        this.requestDisallowInterceptTouchEvent(false);
        return onTouchEvent;

    }

    public void setScrollListener( ScrollListener scrollListener){
        mScrollListener = scrollListener;
    }
}
