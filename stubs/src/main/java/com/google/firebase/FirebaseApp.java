/*
 * Stand-in for Firebase's app (com.google.firebase.FirebaseApp): keeps the default app's
 * options; a second initialisation throws, as Firebase does.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
	static FirebaseApp defaultApp;
	final FirebaseOptions options;

	private FirebaseApp(FirebaseOptions options) {
		this.options = options;
	}

	public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options) {
		if (defaultApp != null) {
			throw new IllegalStateException("FirebaseApp [DEFAULT] already exists!");
		}
		defaultApp = new FirebaseApp(options);
		return defaultApp;
	}
}
