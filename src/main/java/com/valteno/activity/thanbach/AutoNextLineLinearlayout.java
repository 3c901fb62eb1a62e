/*
 * Places children left to right and starts a new row once the running width reaches the available
 * width. onMeasure measures every child at its own size, computes its box and stores it in a map
 * keyed by the child. onLayout only reads that map, so it depends on a preceding onMeasure over
 * the same children. A child with no stored box is logged and left unplaced.
 */
package com.valteno.activity.thanbach;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class AutoNextLineLinearlayout extends LinearLayout{
	/**
	 * Child view to Position, rewritten for every child on each measure pass.
	 */
	private Hashtable map;
	private int mLeft;
	private int mRight;
	private int mTop;
	private int mBottom;

	public AutoNextLineLinearlayout(Context context) {
		super(context);
		map = new Hashtable<>();
	}

	public AutoNextLineLinearlayout(Context context, int leftRight, int topBottom){
		super(context);
		map = new Hashtable();
	}

	public AutoNextLineLinearlayout(Context context, AttributeSet attrs){
		super(context, attrs);
		map = new Hashtable();
	}

	protected LinearLayout.LayoutParams generateDefaultLayoutParams()
	{
		return new LinearLayout.LayoutParams(0,0);
	}

	/**
	 * Recursively adds the measured widths of the start children just before index i to the left
	 * padding; for start 2 and i 5 that is padding plus the widths of children 3 and 4.
	 */
	public int getPosition(int start,int i)
	{
		if(start>0) {
			return getPosition(start-1, i-1) + getChildAt(i-1).getMeasuredWidth() ;

		}
		else{
			return getPaddingLeft();
		}
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int i = 0;
		int childCount = getChildCount();
		for (i=0;i<childCount; i++) {
			View childAt = getChildAt(i);
			Position position = (Position)map.get(childAt);
			if(position != null)
			{
				childAt.layout(position.left, position.top, position.right, position.bottom);
			}
			else{
				Log.i("MyLayout","error");
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount(); //获得child view个数

		mLeft=0;
		mRight=0;
		mTop = 5;
		mBottom=0;

		int len = 0;
		int measuredHeight = 0;
		int beginhang = 0;
		int rowBottom = 0;
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			// Zero specs are UNSPECIFIED, so each child takes its wanted size regardless of the
			// row width.
			v.measure(0, 0);
			int measuredWidth = v.getMeasuredWidth();
			measuredHeight = v.getMeasuredHeight();

			len += measuredWidth;

			Position position = new Position();

			// The x offset counts only children since beginhang, the first index of the current
			// row.
			mLeft = getPosition(i-beginhang ,i);
			mRight = mLeft + v.getMeasuredWidth();
			// Width 300 with children 120, 120 and 100: len reaches 340, so the third child starts
			// a new row at the left padding.
			if(len>=width){
				mLeft = getPaddingLeft();
				beginhang = i;
				len = measuredWidth;
				mRight = mLeft + v.getMeasuredWidth();

				// The new row's top is below the tallest child of the previous row.
				mTop = rowBottom + 5;

			}
			mBottom = mTop+v.getMeasuredHeight();
			rowBottom = Math.max(rowBottom, mBottom);
			position.left = mLeft;
			position.top = mTop;
			position.right = mRight;

			// Only the top moves down 3 px, so each child is laid out 3 px shorter than it
			// measured.
			position.top += 3;
			position.bottom = mBottom ;

			map.put(v, position);
		}
		// The height is the bottom of the last child processed, with width taken straight from the
		// spec.
		setMeasuredDimension(width, mBottom);
	}

	/**
	 * Child box in this layout's coordinates.
	 */
	class Position
	{
		int left;
		int top;
		int right;
		int bottom;
	}

}
