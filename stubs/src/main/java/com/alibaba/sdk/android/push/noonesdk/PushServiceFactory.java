/*
 * Stand-in for the entry point of the Aliyun mobile push SDK
 * (com.alibaba.sdk.android.push.noonesdk.PushServiceFactory). There is no push server here: the
 * service it hands out keeps the device id and tags in memory, logs each call and answers it
 * with success, so the app's start and settings run as they would.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushServiceFactory {

	private static final String TAG = "PushStandIn";
	private static LocalPushService service;

	public static void init(Context context) {
		getCloudPushService();
	}

	public static CloudPushService getCloudPushService() {
		if (service == null)
			service = new LocalPushService();
		return service;
	}

	private static class LocalPushService implements CloudPushService {
		private String deviceId;
		private final Set<String> tags = new HashSet<String>();

		@Override
		public void register(Context context, CommonCallback callback) {
			if (deviceId == null)
				deviceId = UUID.randomUUID().toString().replace("-", "");
			Log.d(TAG, "register " + deviceId);
			callback.onSuccess(deviceId);
		}

		@Override
		public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
			for (String tag : tags)
				this.tags.add(tag);
			Log.d(TAG, "tags " + this.tags);
			callback.onSuccess("");
		}

		@Override
		public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
			for (String tag : tags)
				this.tags.remove(tag);
			Log.d(TAG, "tags " + this.tags);
			callback.onSuccess("");
		}

		@Override
		public void bindAccount(String account, CommonCallback callback) {
			Log.d(TAG, "account " + account);
			callback.onSuccess("");
		}

		@Override
		public void turnOnPushChannel(CommonCallback callback) {
			Log.d(TAG, "channel on");
			callback.onSuccess("");
		}

		@Override
		public void turnOffPushChannel(CommonCallback callback) {
			Log.d(TAG, "channel off");
			callback.onSuccess("");
		}
	}
}
