package com.valteno.util.util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteno.activity.R;

/**
 * Pull down to refresh, pull up to load more. It holds one child that implements Pullable (a
 * PullableScrollView or PullableListView) and adds a head view above it and a foot view below it.
 * A pull past the head's (foot's) height and a release calls onRefresh (onLoadMore); the head
 * (foot) stays out until refreshFinish (loadmoreFinish) shows the result and hides it. A child that
 * drags sideways sets the lock to keep the pull from starting.
 */
public class PullToRefreshLayout extends RelativeLayout {

	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private int state = INIT;
	private OnRefreshListener mListener;

	private View refreshView;
	private View loadmoreView;
	private View pullableView;
	private TextView refreshStateText;
	private TextView loadStateText;
	private ProgressBar refreshingBar;
	private ProgressBar loadingBar;

	/** How far the content is pulled down (>= 0) or up (<= 0). */
	private float pullDownY = 0;
	private float pullUpY = 0;
	private float refreshDist;
	private float loadmoreDist;
	private float lastY;
	/** Resistance: the content moves by the finger's way divided by this. */
	private float radio = 2;
	private int mEvents;
	private boolean canPullDown = true;
	private boolean canPullUp = true;
	/** The finger moved the head (foot) back while refreshing (loading): release hides it. */
	private boolean isTouch = false;
	private boolean isLock = false;

	private Handler updateHandler = new Handler();

	/** Moves the content back a step every 5 ms until it rests. */
	private Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			float moveSpeed = (float) (8 + 5 * Math.tan(Math.PI / 2
					/ Math.max(1, getMeasuredHeight()) * (pullDownY + Math.abs(pullUpY))));
			if (!isTouch) {
				if (state == REFRESHING && pullDownY <= refreshDist) {
					pullDownY = refreshDist;
					requestLayout();
					return;
				}
				if (state == LOADING && -pullUpY <= loadmoreDist) {
					pullUpY = -loadmoreDist;
					requestLayout();
					return;
				}
			}
			if (pullDownY > 0)
				pullDownY = Math.max(0, pullDownY - moveSpeed);
			else if (pullUpY < 0)
				pullUpY = Math.min(0, pullUpY + moveSpeed);
			requestLayout();
			if (pullDownY == 0 && pullUpY == 0) {
				if (state != REFRESHING && state != LOADING)
					changeState(INIT);
				return;
			}
			updateHandler.postDelayed(this, 5);
		}
	};

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		pullableView = getChildAt(0);
		refreshingBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		refreshStateText = new TextView(getContext());
		refreshView = buildStateView(refreshingBar, refreshStateText);
		addView(refreshView, 0);
		loadingBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		loadStateText = new TextView(getContext());
		loadmoreView = buildStateView(loadingBar, loadStateText);
		addView(loadmoreView);
		changeState(INIT);
	}

	private View buildStateView(ProgressBar bar, TextView text) {
		LinearLayout lin = new LinearLayout(getContext());
		lin.setGravity(Gravity.CENTER);
		lin.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				Util.dip2px(getContext(), 60)));
		bar.setVisibility(View.GONE);
		lin.addView(bar);
		text.setTextColor(getResources().getColor(R.color.text_gray));
		text.setPadding(Util.dip2px(getContext(), 8), 0, 0, 0);
		lin.addView(text);
		return lin;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * While locked (a child is dragged sideways) a move does not pull.
	 */
	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}

	/**
	 * Ends a refresh: the head shows SUCCEED's or FAIL's text for a second, then goes back.
	 */
	public void refreshFinish(int refreshResult) {
		refreshingBar.setVisibility(View.GONE);
		refreshStateText.setText(refreshResult == SUCCEED ? R.string.refresh_succeed
				: R.string.refresh_fail);
		finish();
	}

	/**
	 * Ends a load: the foot shows SUCCEED's or FAIL's text for a second, then goes back.
	 */
	public void loadmoreFinish(int refreshResult) {
		loadingBar.setVisibility(View.GONE);
		loadStateText.setText(refreshResult == SUCCEED ? R.string.load_succeed
				: R.string.load_fail);
		finish();
	}

	private void finish() {
		if (pullDownY > 0 || pullUpY < 0) {
			updateHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					changeState(DONE);
					hide();
				}
			}, 1000);
		} else {
			changeState(DONE);
			hide();
		}
	}

	/**
	 * Stops the pending moves; the screen calls it in onDestroy.
	 */
	public void destroy() {
		updateHandler.removeCallbacksAndMessages(null);
	}

	private void hide() {
		updateHandler.removeCallbacks(hideTask);
		updateHandler.post(hideTask);
	}

	private void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			refreshingBar.setVisibility(View.GONE);
			refreshStateText.setText(R.string.pull_to_refresh);
			loadingBar.setVisibility(View.GONE);
			loadStateText.setText(R.string.pullup_to_load);
			break;
		case RELEASE_TO_REFRESH:
			refreshStateText.setText(R.string.release_to_refresh);
			break;
		case REFRESHING:
			refreshingBar.setVisibility(View.VISIBLE);
			refreshStateText.setText(R.string.refreshing);
			break;
		case RELEASE_TO_LOAD:
			loadStateText.setText(R.string.release_to_load);
			break;
		case LOADING:
			loadingBar.setVisibility(View.VISIBLE);
			loadStateText.setText(R.string.loading);
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			updateHandler.removeCallbacks(hideTask);
			mEvents = 0;
			canPullDown = true;
			canPullUp = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// A second finger: its first move is not counted.
			mEvents = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mEvents == 0 && !isLock) {
				Pullable pullable = (Pullable) pullableView;
				if (pullDownY > 0 || (pullable.canPullDown() && canPullDown && state != LOADING)) {
					pullDownY = pullDownY + (ev.getY() - lastY) / radio;
					if (pullDownY < 0) {
						pullDownY = 0;
						canPullDown = false;
						canPullUp = true;
					}
					if (pullDownY > getMeasuredHeight())
						pullDownY = getMeasuredHeight();
					if (state == REFRESHING)
						isTouch = true;
				} else if (pullUpY < 0 || (pullable.canPullUp() && canPullUp && state != REFRESHING)) {
					pullUpY = pullUpY + (ev.getY() - lastY) / radio;
					if (pullUpY > 0) {
						pullUpY = 0;
						canPullDown = true;
						canPullUp = false;
					}
					if (pullUpY < -getMeasuredHeight())
						pullUpY = -getMeasuredHeight();
					if (state == LOADING)
						isTouch = true;
				} else {
					canPullDown = true;
					canPullUp = true;
				}
			} else {
				mEvents = 0;
			}
			lastY = ev.getY();
			radio = (float) (2 + 2 * Math.tan(Math.PI / 2 / Math.max(1, getMeasuredHeight())
					* (pullDownY + Math.abs(pullUpY))));
			if (pullDownY > 0 || pullUpY < 0)
				requestLayout();
			if (pullDownY > 0) {
				if (pullDownY <= refreshDist && (state == RELEASE_TO_REFRESH || state == DONE))
					changeState(INIT);
				if (pullDownY >= refreshDist && state == INIT)
					changeState(RELEASE_TO_REFRESH);
			} else if (pullUpY < 0) {
				if (-pullUpY <= loadmoreDist && (state == RELEASE_TO_LOAD || state == DONE))
					changeState(INIT);
				if (-pullUpY >= loadmoreDist && state == INIT)
					changeState(RELEASE_TO_LOAD);
			}
			// While pulled, the child gets no clicks or long presses from this gesture.
			if (pullDownY + Math.abs(pullUpY) > 8)
				ev.setAction(MotionEvent.ACTION_CANCEL);
			break;
		case MotionEvent.ACTION_UP:
			if (pullDownY > refreshDist || -pullUpY > loadmoreDist)
				isTouch = false;
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null)
					mListener.onRefresh(this);
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (mListener != null)
					mListener.onLoadMore(this);
			}
			hide();
			break;
		}
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		refreshDist = refreshView.getMeasuredHeight();
		loadmoreDist = loadmoreView.getMeasuredHeight();
		int offset = (int) (pullDownY + pullUpY);
		int contentHeight = pullableView.getMeasuredHeight();
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(),
				refreshView.getMeasuredWidth(), offset);
		pullableView.layout(0, offset, pullableView.getMeasuredWidth(), offset + contentHeight);
		loadmoreView.layout(0, offset + contentHeight, loadmoreView.getMeasuredWidth(),
				offset + contentHeight + loadmoreView.getMeasuredHeight());
	}
}
