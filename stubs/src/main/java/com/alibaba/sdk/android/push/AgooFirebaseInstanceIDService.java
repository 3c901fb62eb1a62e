/*
 * Stand-in for the push SDK's Firebase token service (com.alibaba.sdk.android.push.
 * AgooFirebaseInstanceIDService): a service the manifest declares, and the place GcmRegister
 * reports the Firebase token to; the token is kept for the push service.
 */
package com.alibaba.sdk.android.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class AgooFirebaseInstanceIDService extends Service {
	public static String gcmToken;

	public static void reportGcmToken(Context context, String token) {
		gcmToken = token;
		Log.d("MPS:GcmRegister", "gcm token reported: " + token);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
