/*
 * Stand-in for the push SDK's logger (com.alibaba.sdk.android.ams.common.logger.AmsLogger):
 * writes to Android's log under the given tag.
 */
package com.alibaba.sdk.android.ams.common.logger;

import android.util.Log;

public class AmsLogger {
	private final String tag;

	private AmsLogger(String tag) {
		this.tag = tag;
	}

	public static AmsLogger getLogger(String tag) {
		return new AmsLogger(tag);
	}

	public void d(String msg) {
		Log.d(tag, msg);
	}

	public void i(String msg) {
		Log.i(tag, msg);
	}

	/** A tracking line of the given event type; there is no tracking service here, so it is logged. */
	public void i(String msg, Throwable t, int type) {
		Log.i(tag, "[" + type + "] " + msg, t);
	}

	public void e(String msg) {
		Log.e(tag, msg);
	}

	public void e(String msg, Throwable t) {
		Log.e(tag, msg, t);
	}
}
