/*
 * Stand-in for the Huawei auxiliary channel registration of the Aliyun mobile push SDK
 * (com.alibaba.sdk.android.push.register.HuaWeiRegister). There is no Huawei push here, so the
 * channel is not opened; the call is logged.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {

	public static void register(Context context) {
		Log.d("MPS:HuaWeiRegister", "no Huawei channel here");
	}
}
