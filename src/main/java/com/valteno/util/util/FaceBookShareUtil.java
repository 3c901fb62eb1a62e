/*
 * Shares content to Facebook: a link post through a ShareDialog in feed mode, and plain text to
 * the Messenger app through a targeted send intent. The five-argument constructor supplies the
 * dialogs, callback manager and callback. The one-argument constructor stores only the activity,
 * which is enough for shareToFriend but leaves shareDialog null for share(String).
 */
package com.valteno.util.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.valteno.activity.R;
import com.valteno.web.UrlAndParms;

public class FaceBookShareUtil {

    public static final int SHARE_REQUEST_CODE = 0x111;
    private Activity mActivity;
    private FacebookCallback facebookCallback;
    private ShareDialog shareDialog;
    private ShareLinkContent.Builder shareLinkContentBuilder;
    private MessageDialog messageDialog;
    private CallbackManager callBackManager;

    public FaceBookShareUtil(Activity actity) {
        this.mActivity = actity;
    }

    public FaceBookShareUtil(Activity mActivity, CallbackManager callBackManager, FacebookCallback facebookCallback, MessageDialog messageDiaLog, ShareDialog shareDialog) {
        this.mActivity = mActivity;
        this.callBackManager = callBackManager;
        this.facebookCallback = facebookCallback;
        this.shareDialog = shareDialog;
        this.messageDialog = messageDiaLog;
        this.shareLinkContentBuilder = new ShareLinkContent.Builder();
    }

    public void share(String title, String content) {
    }

    /**
     * Requires an instance built with the five-argument constructor, since only that one sets
     * shareDialog. Each call builds a fresh link content with a fixed description and the logo
     * image from UrlAndParms.
     */
    public void share(String linkUrl) {
        ShareLinkContent cont = new ShareLinkContent.Builder()
                .setContentDescription("Timi")
                .setContentUrl(Uri.parse(linkUrl))
                .setImageUrl(Uri.parse(UrlAndParms.getTimiLogoUrl()))
                .build();
        shareDialog.show(cont, ShareDialog.Mode.FEED);
    }

    // Share text via Facebook Messenger, toast if it is not installed
    public void shareToFriend(String legacyExpressContent) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);//"android.intent.action.SEND"
        intent.putExtra(Intent.EXTRA_TEXT, legacyExpressContent);
        intent.setType("text/plain");
        // Setting the package sends the intent only to Messenger, so no chooser appears; if
        // Messenger is not installed, startActivity throws ActivityNotFoundException, which is
        // caught below.
        intent.setPackage("com.facebook.orca");
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.makeToastDuttom(mActivity.getString(R.string.common_no_facebook_message));
        }
    }

}
