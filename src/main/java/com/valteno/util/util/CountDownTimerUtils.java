package com.valteno.util.util;

import android.os.CountDownTimer;

/**
 * A CountDownTimer set up in one chain:
 * getCountDownTimer().setMillisInFuture(..).setCountDownInterval(..).setTickDelegate(..)
 * .setFinishDelegate(..).start(). The delegates run on the thread that starts it (the UI thread).
 */
public class CountDownTimerUtils {

	public interface TickDelegate {
		void onTick(long pMillisUntilFinished);
	}

	public interface FinishDelegate {
		void onFinish();
	}

	private long mMillisInFuture = 0;
	private long mCountDownInterval = 1000;
	private TickDelegate mTickDelegate;
	private FinishDelegate mFinishDelegate;
	private CountDownTimer mCountDownTimer;

	public static CountDownTimerUtils getCountDownTimer() {
		return new CountDownTimerUtils();
	}

	public CountDownTimerUtils setMillisInFuture(long pMillisInFuture) {
		mMillisInFuture = pMillisInFuture;
		return this;
	}

	public CountDownTimerUtils setCountDownInterval(long pCountDownInterval) {
		mCountDownInterval = pCountDownInterval;
		return this;
	}

	public CountDownTimerUtils setTickDelegate(TickDelegate pTickDelegate) {
		mTickDelegate = pTickDelegate;
		return this;
	}

	public CountDownTimerUtils setFinishDelegate(FinishDelegate pFinishDelegate) {
		mFinishDelegate = pFinishDelegate;
		return this;
	}

	public void start() {
		if (mCountDownTimer == null) {
			mCountDownTimer = new CountDownTimer(mMillisInFuture, mCountDownInterval) {
				@Override
				public void onTick(long millisUntilFinished) {
					if (mTickDelegate != null)
						mTickDelegate.onTick(millisUntilFinished);
				}

				@Override
				public void onFinish() {
					if (mFinishDelegate != null)
						mFinishDelegate.onFinish();
				}
			};
		}
		mCountDownTimer.start();
	}

	/**
	 * Splits a time left into {hours, minutes, seconds}. Hours are -1 (not shown) when there are
	 * none: 3930000 ms gives {1, 5, 30}, 330000 ms gives {-1, 5, 30}.
	 */
	public static int[] getDaojishiInt(long ms) {
		long seconds = Math.max(0, ms) / 1000;
		int hours = (int) (seconds / 3600);
		int minutes = (int) (seconds % 3600 / 60);
		int secs = (int) (seconds % 60);
		return new int[] { hours > 0 ? hours : -1, minutes, secs };
	}
}
