/*
 * Stand-in for the push SDK's arrival reporter (com.alibaba.sdk.android.push.report.
 * PushArriveReporter). There is no push server here to report to, so each arrival is logged.
 */
package com.alibaba.sdk.android.push.report;

import android.content.Context;
import android.util.Log;

public class PushArriveReporter {
	private static PushArriveReporter instance;

	public static synchronized PushArriveReporter getInstance(Context context) {
		if (instance == null)
			instance = new PushArriveReporter();
		return instance;
	}

	public void report(String deviceId, String messageId, int type) {
		Log.i("MPS:ArriveReporter", "arrived " + messageId + " type " + type + " on " + deviceId);
	}
}
