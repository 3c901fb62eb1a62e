/*
 * Stand-in for the push SDK's security box factory (com.alibaba.sdk.android.ams.common.
 * securitybox.SecurityBoxServiceFactory). The push service's init sets it up: the app key is the
 * manifest's meta-data "com.alibaba.app.appkey", the device id the one the push service
 * registered. Before that init there is none.
 */
package com.alibaba.sdk.android.ams.common.securitybox;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

public class SecurityBoxServiceFactory {
	private static SecurityBoxService service;

	public static void init(Context context) {
		Object key = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null)
				key = info.metaData.get("com.alibaba.app.appkey");
		} catch (PackageManager.NameNotFoundException e) {
		}
		final String appKey = key == null ? null : String.valueOf(key);
		service = new SecurityBoxService() {
			@Override
			public String getAppKey() {
				return appKey;
			}

			@Override
			public String getMpsDeviceId() {
				return PushServiceFactory.getCloudPushService().getDeviceId();
			}
		};
	}

	public static SecurityBoxService getSecurityBoxService() {
		return service;
	}
}
