/*
 * Adapts a ListView to the Pullable checks. Pull-down is reported false in every case. Pull-up is
 * allowed when the list is empty or its last item is fully on screen, and is gated by the switch
 * set through setCanUp.
 */
package com.valteno.util.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullableListView extends ListView implements Pullable{
	private boolean isCanUp=true;//开关是否允许加载更多
	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	public boolean canPullDown() {
        //下拉功能已关闭，无论第一项是否完全显示都返回false
		return (getCount() == 0) ? false : ((getFirstVisiblePosition() == 0
				&& getChildAt(0).getTop() >= 0) ? false : false);
	}

	/**
	 * Child views are indexed from the first visible row, so with rows 10 to 14 on screen the last
	 * row is child 4; it counts only if its bottom is at or above the list's measured height.
	 */
	@Override
	public boolean canPullUp() {
		
	        //如果没有条目属于可上拉状态
	        if (getCount()==0) {
	        	// An empty list has no children to measure, so only the switch decides.
	        	if (isCanUp) {
		            return true;
	        	}else {
	        		return false;
				}
	        }else if (getLastVisiblePosition() == (getCount() - 1)) {
	            //如果有条目可见，则判断最后一个条目的条目状态
	            //拿到最后一个条目显示的View对象
	            View view=getChildAt(getLastVisiblePosition()-getFirstVisiblePosition());
	            //判断当前列表是否可以加载更多
	            if ((view!=null)&&(view.getBottom() <= getMeasuredHeight())&& (isCanUp)) {
	                return true;//可以上拉状态
	            }
	        }
	        return false;
    }
	
	
	/**
	 * 是否可以加载更多，设置是设置是否允许加载更多
	 * @param canUp
	 */
	public void setCanUp(boolean canUp){
		this.isCanUp=canUp;
	}

}
