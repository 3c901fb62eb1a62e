/*
 * Adapts a ScrollView to the Pullable checks, each at its top or bottom edge and gated by its own
 * switch, and drives an optional linked view. onScrollChanged reports each scroll offset to a
 * BackYScrollListener and shows or hides the linked view around a fixed distance. Clicking that
 * view, once registered through initClick, fires the OnScrollListener callback.
 */
package com.valteno.util.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

public class PullableScrollView extends ScrollView implements Pullable {
    private boolean isScrolledToTop=true;
	public PullableScrollView(Context context) {
        super(context);  
    }  
  
    public PullableScrollView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
  
    /**
     * Runs from the click handler set in initClick; calls onScrollToTop only while isScrolledToTop
     * is set and a listener is registered.
     */
    final void notifyScrollChangedListeners() {
        if (isScrolledToTop) {
        	if (onScrollListener!=null) {
            	onScrollListener.onScrollToTop();
			}
        }
    }
    
    @Override  
    public boolean canPullDown() {  
    	if (getScrollY() == 0)  
            //等于0说明已经滑到顶部了   
        	return isRefresh;
        else  
            return false;  
    }  
  
    @Override  
    public boolean canPullUp() {  
        // Requires one child; with a child 2000 tall and a measured height of 800, pull-up opens
        // once scrollY reaches 1200.
        if (getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight()))  
            //大于等于说明滑到底部了   
        	return isLoadMore;
        else  
            return false;  
    }  

    
    /**
     * 连续点击的View
     */
    private View view;
    private OnScrollListener onScrollListener;   
    private BackYScrollListener backYScrollListener;   

	public interface OnScrollListener {
		/**
		 * 滚动到顶部
		 */
		public void onScrollToTop();
	}
	public interface BackYScrollListener {
		/**
		 * 滚动距离
		 */
		public void backY(int y);
	}
	
	/**
	 * Threshold in pixels of scroll offset: at 150 the linked view becomes VISIBLE, at 40 it
	 * becomes GONE.
	 */
	private int toYhideOrAppear=100;//控制消失和显示的距离
	
    /** 
    *  产生连续点击事件所要关联的View
    */  
   public void initClick(View view){  
       // Kept so onScrollChanged can toggle its visibility; setView replaces it without attaching
       // a click handler.
       this.view = view;  
       view.setOnClickListener(new View.OnClickListener() {  
           @Override  
           public void onClick(View v) {  
                   // 通知滚动到顶部的监听
               notifyScrollChangedListeners();
           }  
       });  
   }  
   
   
   @Override
	protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX,
			int oldScrollY) {
	super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
	Log.i("ddddd", scrollX+","+scrollY+";"+oldScrollX+";"+oldScrollY);
	if (backYScrollListener!=null) {
	   backYScrollListener.backY(getScrollY());
   }
	if (getScrollY()>0) {
    	if (getScrollY()>=toYhideOrAppear&&view!=null) {
    		view.setVisibility(View.VISIBLE);
	    	}
    }else{
    	if (getScrollY()<=-toYhideOrAppear&&view!=null) {
    		view.setVisibility(View.VISIBLE);
       }
       
    }
	// Checked after the visibility steps above, so any offset below the threshold ends with the
	// view GONE, even one that just made it VISIBLE.
	if (scrollY < toYhideOrAppear&&view!=null) {
        	view.setVisibility(View.GONE);
    }
	if (this.getScaleY()==0) {
		isScrolledToTop=true;
	}
  }

	/**
	 * 设置滚动监听
	 * @param onScrollListener
	 */
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public void setBackYScrollListener(BackYScrollListener backYScrollListener) {
		this.backYScrollListener = backYScrollListener;
	}
	
	private boolean isRefresh=true;
	private boolean isLoadMore=true;


	/**
	 * 设置下拉开关，true可刷新，false不可以刷新
	 * @param isRefresh
	 */
	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	/**
	 * 设置上拉开关，true可加载，false不可以加载更多
	 * @param isLoadMore
	 */
	public void setLoadMore(boolean isLoadMore) {
		this.isLoadMore = isLoadMore;
	}

	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}
	
	
}
