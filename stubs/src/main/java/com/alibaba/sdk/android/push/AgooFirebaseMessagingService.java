/*
 * Stand-in for the push SDK's Firebase message service (com.alibaba.sdk.android.push.
 * AgooFirebaseMessagingService): a Firebase message's "payload" goes into the Agoo pipeline.
 */
package com.alibaba.sdk.android.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import org.android.agoo.control.AgooFactory;

public class AgooFirebaseMessagingService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String payload = intent == null ? null : intent.getStringExtra("payload");
		if (payload != null) {
			try {
				AgooFactory factory = new AgooFactory();
				factory.init(this, null, null);
				factory.msgRecevie(payload.getBytes(StandardCharsets.UTF_8), "gcm", null);
			} catch (Exception e) {
				Log.e("MPS:GcmRegister", "firebase message error", e);
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
