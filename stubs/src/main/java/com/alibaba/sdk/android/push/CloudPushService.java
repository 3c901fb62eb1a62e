/*
 * Stand-in for the push service interface of the Aliyun mobile push SDK
 * (com.alibaba.sdk.android.push.CloudPushService): only the members the app calls.
 * PushServiceFactory hands out the one implementation.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

	void register(Context context, CommonCallback callback);

	void bindTag(int target, String[] tags, String alias, CommonCallback callback);

	void unbindTag(int target, String[] tags, String alias, CommonCallback callback);

	void bindAccount(String account, CommonCallback callback);

	void turnOnPushChannel(CommonCallback callback);

	void turnOffPushChannel(CommonCallback callback);

	/** The device id registration gave; null before it. */
	String getDeviceId();

	/** Answers "on" or "off". */
	void checkPushChannelStatus(CommonCallback callback);
}
