/*
 * Stand-in for Firebase's message receiver (com.google.firebase.iid.FirebaseInstanceIdReceiver):
 * a message from Google's service goes to the app's Firebase messaging service.
 */
package com.google.firebase.iid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FirebaseInstanceIdReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent("com.google.firebase.MESSAGING_EVENT")
				.setPackage(context.getPackageName()).putExtras(intent));
	}
}
