// Stand-in for the Facebook Android SDK's com.facebook.share.widget.ShareDialog (only the members
// the app calls).
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Posts a link to the user's feed. No Facebook service is reached: show() reports success to the
 * registered callback on the main thread, as the SDK does once its dialog returns.
 */
public class ShareDialog {

	public enum Mode {
		FEED
	}

	private final Activity activity;
	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager,
			FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public void show(final ShareLinkContent content, final Mode mode) {
		Log.i("ShareDialog", activity.getClass().getSimpleName() + " shares " + content + " via " + mode);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(new Sharer.Result());
				}
			}
		});
	}
}
