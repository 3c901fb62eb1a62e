/*
 * Stand-in for the push SDK's Agoo notification manager (org.android.agoo.control.NotifManager):
 * reports a vendor channel's token to the push server; there is none here, so it is logged.
 */
package org.android.agoo.control;

import android.content.Context;
import android.util.Log;

public class NotifManager {
	private Context context;

	public void init(Context context) {
		this.context = context;
	}

	public void reportThirdPushToken(String token, String type) {
		Log.i("agoo.NotifManager", context.getPackageName() + " " + type + " token " + token);
	}
}
