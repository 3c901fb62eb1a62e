/*
 * Stand-in for the Xiaomi auxiliary channel registration of the Aliyun mobile push SDK
 * (com.alibaba.sdk.android.push.register.MiPushRegister). There is no Xiaomi push here, so the
 * channel is not opened; the call is logged.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class MiPushRegister {

	public static void register(Context context, String appId, String appKey) {
		Log.d("MPS:MiPushRegister", "no Xiaomi channel here, app id " + appId);
	}
}
