/*
 * Builds one ImageView per VoImg in setUrlList and then requests layout. onMeasure sizes the
 * children from the child count and the first item's dimensions, and onLayout places them in rows
 * using columns(), which also depends on the child count. urlList is shared by measuring and the
 * click handler, so it must hold at least as many items as there are children.
 */
package com.valteno.activity.otherview.myviewgroup;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valteno.activity.R;
import com.valteno.activity.ShowImageActivity;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoImg;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a feed article in a grid: one picture alone keeps its proportions
 * (f_aiWidth/f_aiHeight), four make a 2x2 grid, others fill rows of three, at most nine unless
 * setIsShowAll(true). A tap opens ShowImageActivity at that picture with all of them; a video
 * (f_aiType 1) carries its YouTube id f_aiVUrl there.
 */
public class NineGridTestLayout extends ViewGroup {

	private static final int MAX_COUNT = 9;

	private List<VoImg> urlList = new ArrayList<VoImg>();
	private boolean isShowAll = false;
	private int gap;

	public NineGridTestLayout(Context context) {
		this(context, null);
	}

	public NineGridTestLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		gap = Util.dip2px(context, 3);
	}

	public void setIsShowAll(boolean isShowAll) {
		this.isShowAll = isShowAll;
	}

	public void setUrlList(List<VoImg> urlList) {
		removeAllViews();
		// A null list becomes empty, leaving no children and a measured height of 0.
		this.urlList = urlList == null ? new ArrayList<VoImg>() : urlList;
		// Without show-all, a list of 12 gives 9 children, yet showImages still passes all 12 to
		// the viewer.
		int count = isShowAll ? this.urlList.size() : Math.min(MAX_COUNT, this.urlList.size());
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			try {
				ValueUtil.getImageLoader().DisplayImage(this.urlList.get(i).getF_aiUrl(),
						imageView, null, getContext(), R.drawable.all_background);
			} catch (Exception e) {
				// If DisplayImage throws, the view gets the placeholder drawable instead.
				imageView.setImageResource(R.drawable.all_background);
			}
			// The index is copied into a final so that each listener keeps its own position.
			final int position = i;
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showImages(position);
				}
			});
			addView(imageView);
		}
		requestLayout();
	}

	private void showImages(int position) {
		ArrayList<String> imageList = new ArrayList<String>();
		ArrayList<String> isVideoList = new ArrayList<String>();
		for (VoImg img : urlList) {
			imageList.add(img.getF_aiUrl());
			// isVideoList stays index-aligned with imageList by holding null for items that are
			// not videos.
			isVideoList.add(img.getF_aiType() == 1 ? img.getF_aiVUrl() : null);
		}
		Intent intent = new Intent(getContext(), ShowImageActivity.class);
		intent.putStringArrayListExtra(ValueUtil.IMAGE_LIST, imageList);
		intent.putStringArrayListExtra(ValueUtil.ISVIDEOLIST, isVideoList);
		intent.putExtra(ValueUtil.TO, position);
		getContext().startActivity(intent);
	}

	private int columns() {
		// Exactly four children give a 2x2 grid; any other count uses three columns.
		return getChildCount() == 4 ? 2 : 3;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();
		int height = 0;
		if (count == 1) {
			// One picture: its longer side takes two thirds of the width.
			VoImg img = urlList.get(0);
			int w = width * 2 / 3;
			int h = w;
			if (img.getF_aiWidth() > 0 && img.getF_aiHeight() > 0) {
				if (img.getF_aiWidth() >= img.getF_aiHeight()) {
					// With a 900px width, a 1200x800 picture gets w = 600 and h = 600*800/1200 =
					// 400. A 800x1200 picture keeps h = 600 and gets w = 400.
					h = (int) (w * img.getF_aiHeight() / img.getF_aiWidth());
				} else {
					w = (int) (h * img.getF_aiWidth() / img.getF_aiHeight());
				}
			}
			getChildAt(0).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			height = h;
		} else if (count > 1) {
			// Cells are always a third of the width less two gaps, even with two columns. With
			// width 903 and a 3px gap, cell = 299.
			int cell = (width - 2 * gap) / 3;
			int rows = (count + columns() - 1) / columns();
			for (int i = 0; i < count; i++) {
				getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
			}
			// Seven children give rows = (7+2)/3 = 3 and height = 3*299 + 2*3 = 903.
			height = rows * cell + (rows - 1) * gap;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int column = i % columns();
			int row = i / columns();
			// Positions come from each child's measured size plus the gap, so they follow
			// onMeasure; a single child sits at the top left.
			int left = column * (child.getMeasuredWidth() + gap);
			int top = row * (child.getMeasuredHeight() + gap);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}
}
