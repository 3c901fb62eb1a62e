/*
 * Shows a list of image URLs, or caller-supplied views, as a paging banner with one dot indicator
 * per page, optional timed auto-advance and tap detection. An init method builds the page views
 * and dots, refreshes the nested adapter and installs touch and page listeners on the pager. The
 * adapter maps every pager position onto the shared array of page views by taking it modulo the
 * page count, which allows endless paging. Page changes repaint the dots through
 * setImageBackground, and a Handler re-posts mRunnable to move to the next page. Touch events stop
 * and restart that timer, and short taps call the click callback.
 */
package com.valteno.util.imgalbum;

import com.valteno.activity.R;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public class ImgAlbumUtil implements OnPageChangeListener {

	/**
	 * Called by clickItem with the current position reduced modulo the page count, so the value is
	 * always between 0 and imageLength - 1.
	 */
	public static interface ClickImgAlbum {

		public void click(int index);

	}

	/**
	 * Receives the raw pager position from onPageSelected, which in endless mode can be far larger
	 * than the page count.
	 */
	public static interface PageSelected {

		public void onPageSelected(int index);

	}

	/**
	 * Serves the views in mImageViews and builds no new ones, so one view object stands for every
	 * position that maps to the same index.
	 */
	public class MyAdapter extends PagerAdapter {

		/**
		 * Intentionally empty: pages stay attached to the pager, and instantiateItem detaches a
		 * view before it adds that view again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// endless paging when wuxian is set
			if (wuxian) {
				return Integer.MAX_VALUE;
			} else {
				return mImageViews.length;
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager treat every item as changed on notifyDataSetChanged,
			// so the pages are built again from the new mImageViews.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// With no pages, the container itself is returned so that the modulo below never
			// divides by zero.
			if (imageLength == 0) {
				return container;
			}
			// Maps an endless position onto a real page, e.g. position 7 with 3 images gives 7 % 3
			// = 1; a negative remainder such as -1 is shifted to -1 + 3 = 2.
			int positionNew = position % imageLength;
			if (positionNew < 0) {
				positionNew = positionNew + imageLength;
			}
			// The same view backs many positions, so it may still sit in the pager from an earlier
			// position; addView on a view that already has a parent would throw.
			if (mImageViews[positionNew].getParent() != null) {
				((ViewGroup) container)
						.removeView(mImageViews[positionNew]);
			}
			((ViewPager) container).addView(mImageViews[positionNew]);

			return mImageViews[positionNew];
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	private Activity activity;
	/**
	 * One view per page, replaced by each init method; imageLength must equal its length.
	 */
	View[] mImageViews;
	int imageLength = 0;
	private ImageView[] tips;
	private int tipSize = 8;
	private int tipMargin = 4;
	private ViewGroup group;
	MyViewPager viewPager;
	private boolean isNeedAuto = false;
	/**
	 * Delay in milliseconds between automatic page advances, used by postDelayed.
	 */
	long showTime = 2000;
	/**
	 * Height-to-width ratio for the pager; 0 means it uses the full screen height instead.
	 */
	private double ratio = 0;
	private int viewPageHeight = 0;
	private int viewPageWidth = 0;
	private ClickImgAlbum clickImgAlbum;
	boolean wuxian = true;

	private int defult_img;

	/**
	 * The dot container is looked up in the activity by R.id.viewGroup, so the layout must hold
	 * that view. The pager gets a back-reference to this object so it can call clickItem.
	 */
	public ImgAlbumUtil(Activity activity, MyViewPager viewPager, double ratio,
			ClickImgAlbum clickImgAlbum, int defult_img) {
		this.ratio = ratio;
		this.defult_img = defult_img;
		this.activity = activity;
		this.viewPager = viewPager;
		// Converts the dot size and spacing once here; creating a second instance converts its own
		// copies again from the defaults.
		tipSize = Util.dip2px(activity, tipSize);
		tipMargin = Util.dip2px(activity, tipMargin);
		this.activity = activity;
		this.group = (ViewGroup) activity
				.findViewById(R.id.viewGroup);
		this.initViewPagerHeight();
		// myAdapter is a field initializer, so it already exists here even though it is declared
		// below this constructor.
		viewPager.setAdapter(myAdapter);
		this.clickImgAlbum = clickImgAlbum;
		this.viewPager.imgAlbumUtil = this;
	}

	/**
	 * Same setup as the other constructor, except that the caller passes the dot container
	 * directly.
	 */
	public ImgAlbumUtil(Activity activity, MyViewPager viewPager,
			ViewGroup group, double ratio, ClickImgAlbum clickImgAlbum,
			int defult_img) {
		this.ratio = ratio;
		this.defult_img = defult_img;
		this.activity = activity;
		this.viewPager = viewPager;
		tipSize = Util.dip2px(activity, tipSize);
		tipMargin = Util.dip2px(activity, tipMargin);
		this.activity = activity;
		this.group = group;
		this.initViewPagerHeight();
		viewPager.setAdapter(myAdapter);
		this.clickImgAlbum = clickImgAlbum;
		this.viewPager.imgAlbumUtil = this;

	}

	/**
	 * Last raw pager position selected or reached by auto-advance; in endless mode it keeps
	 * growing and is reduced modulo imageLength wherever an index is needed.
	 */
	int pageIndex = 0;
	private MyAdapter myAdapter = new MyAdapter();

	/**
	 * Highlights the dot for the given position and stores that position as pageIndex; e.g.
	 * position 5 with 3 images marks dot 5 % 3 = 2.
	 */
	private void setImageBackground(int selectItems) {
		if (tips == null || tips.length == 0) {
			return;
		}
		if (imageLength == 0) {
			return;
		}
		pageIndex = selectItems;
		int selectItem = selectItems % imageLength;
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItem) {
				tips[i].setBackgroundResource(R.drawable.dot1);
			} else {
				tips[i].setBackgroundResource(R.drawable.dot2);
			}
		}

	}

	/**
	 * Created when this object is constructed, so it posts to that thread's looper, which needs to
	 * be the UI thread for setCurrentItem.
	 */
	Handler handler = new Handler();

	private PageSelected pageSelected;

	/**
	 * Removing before posting keeps at most one pending advance, so repeated touch-ups do not
	 * stack timers; it does nothing unless setNeedAuto(true) was called.
	 */
	final void startCircleViewPager() {
		if (isNeedAuto == true && handler != null) {
			handler.removeCallbacks(mRunnable);
			handler.postDelayed(mRunnable, showTime);
		}

	}

	// advances to the next page and reschedules itself
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// A single page never reschedules, so the loop ends there. The next tick is posted
			// before the page changes, so the timer keeps running.
			if (imageLength > 1) {
				handler.postDelayed(this, showTime);
				pageIndex++;
				// Without endless mode the index wraps: with 3 images, pageIndex 2 becomes 3,
				// which is reset to 0.
				if (!wuxian && pageIndex >= imageLength) {
					pageIndex = 0;
				}
				viewPager.setCurrentItem(pageIndex);
			}
		}
	};

	/**
	 * The timer is paused around the callback so that no advance fires while the callback runs,
	 * then it is re-armed.
	 */
	public void clickItem() {
		if (clickImgAlbum != null && imageLength > 0) {
			stopCircleViewPager();
			clickImgAlbum.click(pageIndex % imageLength);
			startCircleViewPager();
		}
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
	 * Rebuilds the dots and pages from the URLs. With system set, pages are screen-sized
	 * FIT_CENTER images loaded through DisplayImage_dbl; otherwise they take the pager size,
	 * stretch with FIT_XY and start with defult_img. A loader exception shows the download-failed
	 * drawable.
	 */
	public void initAlbum(List<String> imgs, boolean system) {
		this.stopCircleViewPager();
		tips = new ImageView[imgs.size()];
		// The old dots are cleared first so that repeated calls do not add more dots.
		group.removeAllViews();
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(activity);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(tipSize, tipSize));
			imageView.setScaleType(ScaleType.FIT_XY);
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.dot1);
			} else {
				tips[i].setBackgroundResource(R.drawable.dot2);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					tipSize, tipSize));
			layoutParams.leftMargin = tipMargin;
			layoutParams.rightMargin = tipMargin;
			group.addView(imageView, layoutParams);
		}

		mImageViews = new ImageView[imgs.size()];
		imageLength = imgs.size();
		if (system == true) {
			for (int i = 0; i < mImageViews.length; i++) {
				ImageView imageView = new ImageView(activity);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(Util
						.getScreenWidth(activity), Util
						.getScreenHeight(activity)));
				imageView.setScaleType(ScaleType.FIT_CENTER);
				mImageViews[i] = imageView;
				try {
					ValueUtil.getImageLoader().DisplayImage_dbl(imgs.get(i),
							imageView, null, activity, defult_img);
				} catch (Exception e) {
					imageView
							.setImageResource(R.drawable.icon_downloadingfailed);
				}
			}
		} else {
			for (int i = 0; i < mImageViews.length; i++) {
				ImageView imageView = new ImageView(activity);
				imageView.setImageResource(defult_img);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(this.viewPageWidth,
						this.viewPageHeight);

				imageView.setLayoutParams(params);
				imageView.setScaleType(ScaleType.FIT_XY);
				mImageViews[i] = imageView;
				try {
					ValueUtil.getImageLoader().DisplayImage(imgs.get(i),
							imageView, null, activity, defult_img);
				} catch (Exception e) {
					imageView
							.setImageResource(R.drawable.icon_downloadingfailed);
				}
				imageView.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						event.getAction();
						return false;
					}
				});
			}
		}
		myAdapter.notifyDataSetChanged();
		viewPager.setOnPageChangeListener(this);
		// Keeps the previous pageIndex rather than resetting it, so the banner stays near where it
		// was.
		viewPager.setCurrentItem(pageIndex);
		setImageBackground(pageIndex);
		viewPager.setOnTouchListener(new OnTouchListener() {
			private int startX = 0;
			private int startY = 0;
			private int endX = 0;
			private int endY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					startX = (int) event.getX();
					startY = (int) event.getY();
					break;
				// A release within 50 px on both axes counts as a tap, e.g. a press at (100,200)
				// and a release at (130,220) give 30 and 20. With no break, the case then falls
				// through to restart the timer.
				case MotionEvent.ACTION_UP:
					endX = (int) event.getX();
					endY = (int) event.getY();
					if ((Math.abs(endX - startX) < 50 && Math.abs(endY
							- startY) < 50)) {
						clickItem();
					}
				case MotionEvent.ACTION_CANCEL:
					startCircleViewPager();
					break;
				// Dragging pauses auto-advance until the finger lifts or the gesture is cancelled.
				case MotionEvent.ACTION_MOVE:
					stopCircleViewPager();
					break;
				default:
					break;
				}
				// Returning false lets the pager still receive every event and perform swipes.
				return false;
			}
		});
		// One image turns off swiping in MyViewPager and hides the dots.
		if (imgs.size() > 1) {
			viewPager.scroll = true;
			group.setVisibility(View.VISIBLE);
			startCircleViewPager();
		} else {
			viewPager.scroll = false;
			group.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the same dots as initAlbum. Each page is either an inflated item_my_banner layout or
	 * a screen-sized image, depending on whether that index's entry in titles is null. titles must
	 * have at least as many entries as imgs.
	 */
	public void initAlbumDoTai(ArrayList<String> imgs, ArrayList<String> titles) {
		this.stopCircleViewPager();
		tips = new ImageView[imgs.size()];
		group.removeAllViews();
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(activity);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(tipSize, tipSize));
			imageView.setScaleType(ScaleType.FIT_XY);
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.dot1);
			} else {
				tips[i].setBackgroundResource(R.drawable.dot2);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					tipSize, tipSize));
			layoutParams.leftMargin = tipMargin;
			layoutParams.rightMargin = tipMargin;
			group.addView(imageView, layoutParams);
		}

		mImageViews = new View[imgs.size()];
		imageLength = imgs.size();
		for (int i = 0; i < mImageViews.length; i++) {
			if (titles.get(i) != null) {
				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				RelativeLayout itemLayout = (RelativeLayout) inflater.inflate(
						R.layout.item_my_banner, null);
				ImageView imageView = (ImageView) itemLayout
						.findViewById(R.id.ivImage);
				try {
					ValueUtil.getImageLoader().DisplayImage_dbl(imgs.get(i),
							imageView, null, activity, defult_img);
				} catch (Exception e) {
					imageView.setImageResource(defult_img);
				}
				mImageViews[i] = itemLayout;
			} else {
				ImageView imageView = new ImageView(activity);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(Util
						.getScreenWidth(activity), Util
						.getScreenHeight(activity)));
				imageView.setScaleType(ScaleType.FIT_CENTER);
				try {
					ValueUtil.getImageLoader().DisplayImage_dbl(imgs.get(i),
							imageView, null, activity, defult_img);
				} catch (Exception e) {
					imageView.setImageResource(defult_img);
				}
				mImageViews[i] = imageView;
			}
		}
		myAdapter.notifyDataSetChanged();
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(pageIndex);
		setImageBackground(pageIndex);
		viewPager.setOnTouchListener(new OnTouchListener() {
			private int startX = 0;
			private int startY = 0;
			private int endX = 0;
			private int endY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					startX = (int) event.getX();
					startY = (int) event.getY();
					break;
				case MotionEvent.ACTION_UP:
					endX = (int) event.getX();
					endY = (int) event.getY();
					if ((Math.abs(endX - startX) < 50 && Math.abs(endY
							- startY) < 50)) {
						clickItem();
					}
				case MotionEvent.ACTION_CANCEL:
					startCircleViewPager();
					break;
				case MotionEvent.ACTION_MOVE:
					stopCircleViewPager();
					break;
				default:
					break;
				}
				return false;
			}
		});
		// With several images only the timer starts here; the scroll flag and dot visibility keep
		// whatever earlier calls set.
		if (imgs.size() > 1) {
			startCircleViewPager();
		} else {
			viewPager.scroll = false;
			group.setVisibility(View.GONE);
		}
	}

	/**
	 * The width is the screen width and the height is width × ratio, e.g. 1080 × 0.5 = 540 px; a
	 * ratio of 0 uses the screen height.
	 */
	public void initViewPagerHeight() {
		this.viewPageWidth = Util.getScreenWidth(activity);
		if (this.ratio == 0) {
			this.viewPageHeight = Util.getScreenHeight(activity);
		} else {
			this.viewPageHeight = (int) (Util.getScreenWidth(activity) * this.ratio);
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.viewPageWidth,
				this.viewPageHeight);
		this.viewPager.setLayoutParams(layoutParams);
	}

	/**
	 * Shows caller-built views from the first page, with a new adapter. Dots are neither built nor
	 * changed, so onPageSelected repaints any dots left from an earlier init.
	 */
	public void initYouHuiJuan(ArrayList<View> yhViews) {
		pageIndex = 0;
		this.stopCircleViewPager();
		mImageViews = new View[yhViews.size()];
		myAdapter = new MyAdapter();
		viewPager.setAdapter(myAdapter);
		for (int i = 0; i < yhViews.size(); i++) {
			mImageViews[i] = yhViews.get(i);
		}
		imageLength = yhViews.size();
		myAdapter.notifyDataSetChanged();
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(pageIndex);
		viewPager.setOnTouchListener(new OnTouchListener() {
			private int startX = 0;
			private int startY = 0;
			private int endX = 0;
			private int endY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					startX = (int) event.getX();
					startY = (int) event.getY();
					break;
				case MotionEvent.ACTION_UP:
					endX = (int) event.getX();
					endY = (int) event.getY();
					if ((Math.abs(endX - startX) < 50 && Math.abs(endY
							- startY) < 50)) {
						clickItem();
					}
				case MotionEvent.ACTION_CANCEL:
					startCircleViewPager();
					break;
				case MotionEvent.ACTION_MOVE:
					stopCircleViewPager();
					break;
				default:
					break;
				}
				return false;
			}
		});
		if (yhViews.size() > 1) {
			startCircleViewPager();
		} else {
			viewPager.scroll = false;
		}
	}

	public boolean isNeedAuto() {
		return isNeedAuto;
	}

	/**
	 * The adapter reads this flag on its next count query, so it should be set before an init
	 * method calls notifyDataSetChanged.
	 */
	public void isWuXian(boolean isXun) {
		this.wuxian = isXun;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Repaints the dots, then forwards the unreduced position.
	 */
	@Override
	public void onPageSelected(int arg0) {
		setImageBackground(arg0);
		if (this.pageSelected != null) {
			pageSelected.onPageSelected(arg0);
		}
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
	}

	public void setNeedAuto(boolean isNeedAuto) {
		this.isNeedAuto = isNeedAuto;
	}

	public void setPageSelected(PageSelected pageSelected) {
		this.pageSelected = pageSelected;
	}

	public void setShowTime(long showTime) {
		this.showTime = showTime;
	}

	/**
	 * Clears every pending message on this handler, not just the advance, and only when auto mode
	 * is on.
	 */
	public void stopCircleViewPager() {
		try {
			if (isNeedAuto == true) {
				handler.removeCallbacks(mRunnable);
				handler.removeCallbacksAndMessages(null);
			}
		} catch (Exception e) {

		}

	}
}
