// Stand-in for the Facebook Android SDK's com.facebook.share.widget.MessageDialog (only the members
// the app calls).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;

/**
 * Sends a link through Messenger. The app only creates it and registers its callback; it shares
 * through Messenger with a plain intent instead.
 */
public class MessageDialog {

	private final Activity activity;
	private FacebookCallback<Sharer.Result> callback;

	public MessageDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager,
			FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}
}
