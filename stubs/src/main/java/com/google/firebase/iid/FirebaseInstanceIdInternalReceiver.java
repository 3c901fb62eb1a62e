/*
 * Stand-in for Firebase's internal receiver (com.google.firebase.iid.
 * FirebaseInstanceIdInternalReceiver): on a token refresh the token goes to the push SDK.
 */
package com.google.firebase.iid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.AgooFirebaseInstanceIDService;

public class FirebaseInstanceIdInternalReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AgooFirebaseInstanceIDService.reportGcmToken(context, FirebaseInstanceId.getInstance().getToken());
	}
}
