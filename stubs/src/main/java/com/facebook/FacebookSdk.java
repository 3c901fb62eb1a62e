// Stand-in for the Facebook Android SDK's com.facebook.FacebookSdk (only the member the app calls).
package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Keeps the application context the share dialogs run in. No Facebook service is reached.
 */
public final class FacebookSdk {

	private static Context applicationContext;

	private FacebookSdk() {
	}

	public static synchronized void sdkInitialize(Context context) {
		if (applicationContext == null) {
			applicationContext = context.getApplicationContext();
			Log.i("FacebookSdk", "stand-in initialised for " + applicationContext.getPackageName());
		}
	}
}
