package com.valteno.activity.otherview.pulltoloadmoreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages, each as tall as this view, one below the other: child 0 (a ScrollView with the goods)
 * and child 1 (the MyScrollWebView with the details). Pulling up at the bottom of the first page
 * slides to the second; pulling down at the top of the second slides back. The ScrollListenerBack
 * hears each arrival.
 */
public class PullUpToLoadMore extends ViewGroup {

	public interface ScrollListenerBack {
		void onScrollToBottom();

		void onScrollToTop();
	}

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int minFlingVelocity;
	private float downY;
	private float lastY;
	/** True while the second page is shown. */
	private boolean isBottomPage = false;
	private ScrollListenerBack scrollListenerBack;

	public PullUpToLoadMore(Context context) {
		this(context, null);
	}

	public PullUpToLoadMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	public void setScrollListenerBack(ScrollListenerBack scrollListenerBack) {
		this.scrollListenerBack = scrollListenerBack;
	}

	/**
	 * After new content: shows the top of the first page again.
	 */
	public void init() {
		scroller.abortAnimation();
		scrollTo(0, 0);
		if (getChildCount() > 0)
			getChildAt(0).scrollTo(0, 0);
		setBottomPage(false);
		requestLayout();
	}

	/**
	 * Slides back to the first page.
	 */
	public void scrollTopView() {
		smoothScrollTo(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
		}
		// Keeps the shown page in place when the size changes.
		if (changed && scroller.isFinished())
			scrollTo(0, isBottomPage ? height : 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			lastY = downY;
			if (!scroller.isFinished())
				scroller.abortAnimation();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (Math.abs(dy) > touchSlop && getChildCount() > 1) {
				// Up at the end of the first page, or down at the start of the second.
				if ((!isBottomPage && dy < 0 && !getChildAt(0).canScrollVertically(1))
						|| (isBottomPage && dy > 0 && !getChildAt(1).canScrollVertically(-1))) {
					lastY = ev.getY();
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int y = getScrollY() + (int) (lastY - ev.getY());
			scrollTo(0, Math.max(0, Math.min(getHeight(), y)));
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocityY = velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			boolean toBottom;
			if (!isBottomPage)
				toBottom = getScrollY() > getHeight() / 4 || velocityY < -minFlingVelocity * 10;
			else
				toBottom = !(getScrollY() < getHeight() * 3 / 4 || velocityY > minFlingVelocity * 10);
			smoothScrollTo(toBottom);
			break;
		}
		return true;
	}

	private void smoothScrollTo(boolean toBottom) {
		int target = toBottom ? getHeight() : 0;
		scroller.startScroll(0, getScrollY(), 0, target - getScrollY(), 300);
		invalidate();
		setBottomPage(toBottom);
	}

	private void setBottomPage(boolean toBottom) {
		boolean changed = toBottom != isBottomPage;
		isBottomPage = toBottom;
		if (changed && scrollListenerBack != null) {
			if (toBottom)
				scrollListenerBack.onScrollToBottom();
			else
				scrollListenerBack.onScrollToTop();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
