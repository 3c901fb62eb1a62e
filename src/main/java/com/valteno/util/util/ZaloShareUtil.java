/*
 * Shares a download link through the Zalo SDK, either as a feed post or as a message, with fixed
 * message and title text. Both methods set the share mode to AppThenWeb before each share. The
 * shared callback shows a toast only on success, so a failed share shows nothing.
 */
package com.valteno.util.util;

import android.content.Context;

import com.valteno.activity.R;
import com.ralravel.zalo.zalosdk.oauth.FeedData;
import com.ralravel.zalo.zalosdk.oauth.OpenAPIService;
import com.ralravel.zalo.zalosdk.oauth.ShareVia;
import com.ralravel.zalo.zalosdk.oauth.ZaloPluginCallback;

public class ZaloShareUtil {
	Context context;

	private ZaloPluginCallback mCallBack = new ZaloPluginCallback() {
		@Override
		public void onResult(boolean isSuccess, int errorCode, String action, String message) {
			if (isSuccess) {
				// Needs the context given to the constructor to load the success text.
				ToastUtil.makeToastDuttom(context.getString(R.string.shareSuccess));
			}
		}
	};

	public ZaloShareUtil(Context context) {
		this.context = context;
	}

	public void zaloSharePYQ(String url) {
		FeedData feedData = new FeedData();
		feedData.setMsg("timi download");
		feedData.setLink(url);
		feedData.setLinkTitle("timi download");
		OpenAPIService.getInstance().setShareZaloUsing(ShareVia.AppThenWeb);
		OpenAPIService.getInstance().shareFeed(context, feedData, mCallBack);
	}

	public void zaloShareToPY(String url) {
		FeedData feedData = new FeedData();
		feedData.setMsg("timi download");
		feedData.setLink(url);
		feedData.setLinkTitle("timi download");
		OpenAPIService.getInstance().setShareZaloUsing(ShareVia.AppThenWeb);
		OpenAPIService.getInstance().shareMessage(context, feedData, mCallBack);
	}
}
