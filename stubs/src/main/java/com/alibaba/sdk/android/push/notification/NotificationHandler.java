/*
 * Stand-in for the push SDK's notification handler (com.alibaba.sdk.android.push.notification.
 * NotificationHandler). It builds the messages from a push body's fields ("title", "content",
 * "ext": a JSON object of extras, "silent", and what a tap opens: "openType", "openActivity",
 * "openUrl") and shows a notification as a system notification on the app's channel "timi_1";
 * a tap on it or its removal goes back to the app's push receiver (AgooMessageReceiver's
 * actions).
 */
package com.alibaba.sdk.android.push.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.sdk.android.push.AgooMessageReceiver;
import com.alibaba.sdk.android.push.common.util.JSONUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHandler {
	private static final String CHANNEL = "timi_1";

	/** Null when the body has no title. Extras that are not a JSON object are left out. */
	public static NotificationMessage buildNotification(Context context, Map<String, String> params,
			String appKey, String messageId) {
		String title = params.get("title");
		if (title == null)
			return null;
		Map<String, String> extras = new HashMap<String, String>();
		if (params.get("ext") != null) {
			try {
				extras = JSONUtils.toMap(new JSONObject(params.get("ext")));
			} catch (JSONException e) {
			}
		}
		int openType = 0;
		try {
			openType = Integer.parseInt(params.get("openType"));
		} catch (NumberFormatException e) {
		}
		return new NotificationMessage(messageId, title, params.get("content"), extras,
				"true".equals(params.get("silent")), openType, params.get("openActivity"),
				params.get("openUrl"));
	}

	/** Null when the body has no content. */
	public static CPushMessage buildCustomMessage(Map<String, String> params, String appKey,
			String messageId) {
		if (params.get("content") == null)
			return null;
		return new CPushMessage(messageId, appKey, params.get("title"), params.get("content"));
	}

	public void show(Context context, NotificationMessage msg) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26
				? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
		builder.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(msg.getTitle())
				.setContentText(msg.getContent())
				.setAutoCancel(true)
				.setContentIntent(toReceiver(context, AgooMessageReceiver.ACTION_OPENED, msg))
				.setDeleteIntent(toReceiver(context, AgooMessageReceiver.ACTION_REMOVED, msg));
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(msg.getNotifyId(), builder.build());
	}

	private static PendingIntent toReceiver(Context context, String action, NotificationMessage msg) {
		Intent intent = new Intent(action).setPackage(context.getPackageName())
				.putExtra("id", msg.getMessageId())
				.putExtra("title", msg.getTitle())
				.putExtra("summary", msg.getContent())
				.putExtra("extraMap", new JSONObject(msg.getExtras()).toString());
		return PendingIntent.getBroadcast(context, msg.getNotifyId(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
