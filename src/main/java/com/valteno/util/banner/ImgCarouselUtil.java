/*
 * Drives an image banner made of a ViewPager of caller-supplied views, a row of indicator dots in
 * the activity's viewGroup, and optional timed auto-scroll. The constructor sizes the pager and
 * attaches the adapter; initAlbum then loads the views, builds one dot per view and starts the
 * timer. pageIndex is shared state: AutoScrollTask advances it, onPageSelected rewrites it, and
 * the ClickImgAlbum callbacks read it modulo imageLength. Auto-scroll only runs if
 * setNeedAuto(true) is called before initAlbum.
 */
package com.valteno.util.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valteno.activity.R;
import com.valteno.util.util.Util;

import java.util.ArrayList;

public class ImgCarouselUtil implements OnPageChangeListener{
	AlbumViewPaper viewPager;
	View[] mImageViews = new View[] {};

	ViewGroup group;
	int imageLength = 0;
	private int tipSize = 8;// 点的大小,传入数格式为dip

	private int tipMargin = 4;// 点的间距，传入数格式为dip

	private boolean isNeedAuto = false;// 是否需要自动轮播
	private int xuanzhong;// 选中的点
	private int meiyouxuanzhong;// 没选中的点
	// 图片完全显示时间
	long showTime = 2000;
	private ImageView[] tips;
	private MyAdapter myAdapter = new MyAdapter(this);
	private double widthRatio = 0;
	private double heightRatio = 0;
	private int viewPageHeight = 0;
	private int viewPageWidth = 0;
	/**
	 * When true, the adapter reports Integer.MAX_VALUE pages so the banner appears endless; real
	 * views are picked by position modulo imageLength.
	 */
	boolean isMaxhuadong = false;

	Handler handler = new Handler();
	private Runnable mRunnable = new AutoScrollTask(this);

	/**
	 * Current page as the pager numbers it, not reduced; readers take it modulo imageLength.
	 */
	int pageIndex = 0;
	private ClickImgAlbum clickImgAlbum;
	private int defult_img;
	private Activity activity;

	public ImgCarouselUtil(Activity activity, AlbumViewPaper viewPager,
						   double widthRatio, double heightRatio, ClickImgAlbum clickImgAlbum,
						   int defult_img) {
		this.widthRatio = widthRatio;
		this.heightRatio = heightRatio;
		this.defult_img = defult_img;
		this.activity = activity;
		this.viewPager = viewPager;
		tipSize = Util.dip2px(activity, tipSize);
		tipMargin = Util.dip2px(activity, tipMargin);
		this.activity = activity;
		// The activity layout must contain R.id.viewGroup, or group is null and initAlbum fails at
		// removeAllViews.
		group = (ViewGroup) activity.findViewById(R.id.viewGroup);
		initViewPagerHeight();
		viewPager.setAdapter(myAdapter);
		this.clickImgAlbum = clickImgAlbum;
		viewPager.imgAlbumUtil = this;
	}

	public long getShowTime() {
		return showTime;
	}

	public int getViewPageHeight() {
		return viewPageHeight;
	}

	public int getViewPageWidth() {
		return viewPageWidth;
	}

	/**
	 * Reports the view shown after a page is selected; skipped while no views are loaded so the
	 * modulo never divides by zero.
	 */
	public void huadongafter() {
		if (clickImgAlbum != null && imageLength > 0)
			clickImgAlbum.huadongafter(mImageViews[pageIndex % imageLength],
					pageIndex % imageLength);

	}

	public void huadongbefore() {
		if (clickImgAlbum != null && imageLength > 0)
			clickImgAlbum.huadongbefore(mImageViews[pageIndex % imageLength],
					pageIndex % imageLength);

	}

	public void initAlbum(ArrayList<View> launchs) {
		stopCircleViewPager();
		tips = new ImageView[launchs.size()];
		group.removeAllViews();
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(activity);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(tipSize, tipSize));
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			tips[i] = imageView;
			// These starting backgrounds are overwritten by setImageBackground below once views
			// exist.
			if (i == 0) {
				tips[i].setBackgroundResource(meiyouxuanzhong);
			} else {
				tips[i].setBackgroundResource(xuanzhong);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(tipSize, tipSize));

			layoutParams.leftMargin = tipMargin;
			layoutParams.rightMargin = tipMargin;

			group.addView(imageView, layoutParams);
		}

		mImageViews = new View[launchs.size()];
		imageLength = launchs.size();
		for (int i = 0; i < mImageViews.length; i++) {

			View imageview = launchs.get(i);

			this.mImageViews[i] = imageview;
			// That listener returns false, so touches on a page still reach the pager.
			this.mImageViews[i].setOnTouchListener(new PassThroughTouchListener(this));

		}

		// getItemPosition returns POSITION_NONE, so this rebuilds every page from the new views.
		myAdapter.notifyDataSetChanged();
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(pageIndex);
		setImageBackground(pageIndex);
		viewPager.setOnTouchListener(new SwipeClickListener(this));
		// A single view, or an empty list, gets no timer, the pager's scroll flag turned off and
		// the dot row hidden.
		if(launchs.size()>1){
			startCircleViewPager();
		}else{
			viewPager.scroll=false;
			group.setVisibility(View.GONE);
		}

	}

	public void initViewPagerHeight() {
		// Both sides scale the screen width: width 1080 with ratios 1.0 and 0.5 gives a 1080 by
		// 540 pager.
		viewPageWidth = (int) (Util.getScreenWidth(activity) * widthRatio);
		viewPageHeight = (int) (Util.getScreenWidth(activity) * heightRatio);
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(
				viewPageWidth, viewPageHeight));
	}

	public boolean isNeedAuto() {
		return isNeedAuto;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// 2 is ViewPager.SCROLL_STATE_SETTLING, so huadongbefore fires when a page starts snapping
		// into place.
		if (arg0 == 2) {
			huadongbefore();
		}

	}

	@Override
	public void onPageScrolled(int index, float arg1, int arg2) {
		Log.i("tag","qian");
	}

	@Override
	public void onPageSelected(int index) {
		setImageBackground(index);
		huadongafter();
	}

	public void setMeiyouxuanzhong(int meiyouxuanzhong) {
		this.meiyouxuanzhong = meiyouxuanzhong;
	}

	public void setNeedAuto(boolean isNeedAuto) {
		this.isNeedAuto = isNeedAuto;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setShowTime(long showTime) {
		this.showTime = showTime;
	}

	public void setXuanzhong(int xuanzhong) {
		this.xuanzhong = xuanzhong;
	}

	// 设置焦点处覆盖其他颜色
	private void setImageBackground(int index) {
		if (imageLength == 0) {
			return;
		}
		this.pageIndex = index;
		// Index 5 with 3 images highlights dot 2.
		int selectItems = index % imageLength;
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(xuanzhong);
			} else {
				tips[i].setBackgroundResource(meiyouxuanzhong);
			}
		}
	}

	final void startCircleViewPager() {
		if (isNeedAuto && handler != null) {
			// Removing first keeps at most one pending task, so repeated starts from touch
			// releases don't speed up scrolling.
			handler.removeCallbacks(mRunnable);
			handler.postDelayed(mRunnable, showTime);
		}

	}

	public void clickItem() {
		if (clickImgAlbum != null && imageLength > 0)
			clickImgAlbum.click(pageIndex % imageLength);

	}

	public void stopCircleViewPager() {
		try {
			if (isNeedAuto) {
				handler.removeCallbacks(mRunnable);
				// Clears every pending message on this handler, not just the scroll task;
				// exceptions are swallowed.
				handler.removeCallbacksAndMessages(null);// 清除所有有关handler
			}
		} catch (Exception e) {
		}
	}

	public interface ClickImgAlbum {
		public void click(int index);
		public void huadongbefore(View view, int position);
		public void huadongafter(View view, int position);
	}

	public static class MyAdapter extends PagerAdapter {
		private ImgCarouselUtil carousel;
		public MyAdapter(ImgCarouselUtil carousel) {
			this.carousel = carousel;
		}

		/**
		 * Pages are not removed here; a view is detached only when instantiateItem reuses it.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			if (!carousel.isMaxhuadong) {
				return carousel.mImageViews.length;
			} else {
				return Integer.MAX_VALUE;
			}

		}

		@Override
		public int getItemPosition(Object object) {
			// Makes notifyDataSetChanged discard and recreate every page.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			if (carousel.imageLength == 0) {
				return container;
			}
			// Position 7 with 3 images maps to view 1; the negative check keeps the index in range
			// if position is ever negative.
			int tempIndex = position % carousel.imageLength;
			if (tempIndex < 0) {
				tempIndex += carousel.imageLength;
			}
			// One view serves every position with the same remainder and can have only one parent,
			// so it is detached before being added again.
			if (carousel.mImageViews[tempIndex].getParent() != null) {
				((ViewGroup) container).removeView(carousel.mImageViews[tempIndex]);
			}
			((ViewPager) container).addView(carousel.mImageViews[tempIndex]);
			// Returning the view itself is what lets isViewFromObject compare by identity.
			return carousel.mImageViews[tempIndex];
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
}
