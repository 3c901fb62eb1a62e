/*
 * Stand-in for the push SDK's base receiver (com.alibaba.sdk.android.push.AgooMessageReceiver):
 * a message the push service delivers (ACTION_RECEIVE, its fields as extras) goes to
 * onHandleCall; a tap on a notification the SDK showed opens the app's launcher, as the push
 * service does for a message that opens the app, and goes to onNotificationOpened; its removal
 * goes to onNotificationRemoved.
 */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class AgooMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
	public static final String ACTION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
	public static final String ACTION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

	protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

	protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

	protected abstract void onNotificationRemoved(Context context, String messageId);

	protected abstract void onConnectionStatusChanged(boolean connected);

	public abstract void onHandleCall(Context context, Intent intent);

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_RECEIVE.equals(action)) {
			onHandleCall(context, intent);
		} else if (ACTION_OPENED.equals(action)) {
			context.startActivity(context.getPackageManager()
					.getLaunchIntentForPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			onNotificationOpened(context, intent.getStringExtra("title"),
					intent.getStringExtra("summary"), intent.getStringExtra("extraMap"));
		} else if (ACTION_REMOVED.equals(action)) {
			onNotificationRemoved(context, intent.getStringExtra("id"));
		}
	}
}
