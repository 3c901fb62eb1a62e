/*
 * Stand-in for the entry point of the Aliyun mobile push SDK
 * (com.alibaba.sdk.android.push.noonesdk.PushServiceFactory). There is no push server here: the
 * service it hands out keeps the device id, tags and channel state in memory, logs each call and
 * answers it with success, so the app's start and settings run as they would. Messages reach the
 * app through org.android.agoo.control.AgooFactory while it is registered and the channel on.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxServiceFactory;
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
		SecurityBoxServiceFactory.init(context);
	}

	public static CloudPushService getCloudPushService() {
		if (service == null)
			service = new LocalPushService();
		return service;
	}

	private static class LocalPushService implements CloudPushService {
		private String deviceId;
		private boolean channelOn = true;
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
			channelOn = true;
			Log.d(TAG, "channel on");
			callback.onSuccess("");
		}

		@Override
		public void turnOffPushChannel(CommonCallback callback) {
			channelOn = false;
			Log.d(TAG, "channel off");
			callback.onSuccess("");
		}

		@Override
		public String getDeviceId() {
			return deviceId;
		}

		@Override
		public void checkPushChannelStatus(CommonCallback callback) {
			callback.onSuccess(channelOn ? "on" : "off");
		}
	}
}
