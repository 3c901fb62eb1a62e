// Stand-in for the Zalo SDK's OpenAPIService (com.ralravel.zalo.zalosdk.oauth.OpenAPIService),
// which the bundled copy does not hold; only the share members the app calls.
package com.ralravel.zalo.zalosdk.oauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Shares a FeedData to the user's Zalo feed or as a Zalo message. No Zalo app or service is
 * reached: each share is logged and answered as a success through the ZaloPluginCallback on the
 * main thread, as the SDK answers once Zalo returns.
 */
public class OpenAPIService {

	private static OpenAPIService instance;

	private ShareVia shareVia = ShareVia.AppThenWeb;

	public static synchronized OpenAPIService getInstance() {
		if (instance == null) {
			instance = new OpenAPIService();
		}
		return instance;
	}

	public void setShareZaloUsing(ShareVia shareVia) {
		this.shareVia = shareVia;
	}

	public void shareFeed(Context context, FeedData feedData, ZaloPluginCallback callback) {
		share("share_feed", feedData, callback);
	}

	public void shareMessage(Context context, FeedData feedData, ZaloPluginCallback callback) {
		share("share_message", feedData, callback);
	}

	private void share(final String action, final FeedData feedData,
			final ZaloPluginCallback callback) {
		Log.i("OpenAPIService", action + " via " + shareVia + ": " + feedData.msg + " | "
				+ feedData.linkTitle + " | " + feedData.link);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onResult(true, 0, action, feedData.link);
				}
			}
		});
	}
}
