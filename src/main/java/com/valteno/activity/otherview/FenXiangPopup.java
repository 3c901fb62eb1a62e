/*
 * Shows a full-screen share dialog with a QR code of a download link and four share buttons, and
 * sends Facebook share results to one logging callback. The constructor initialises the Facebook
 * SDK and registers shareCallback on both a ShareDialog and a MessageDialog through one
 * CallbackManager. startProgress then builds and shows the dialog and creates the two share
 * helpers from those objects. Each share button rebuilds the link from the phone number in the
 * system settings and hands it to one helper.
 */
package com.valteno.activity.otherview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.valteno.activity.R;
import com.valteno.util.util.CodeUtil;
import com.valteno.util.util.FaceBookShareUtil;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.util.util.ZaloShareUtil;
import com.valteno.web.UrlAndParms;

public class FenXiangPopup implements View.OnClickListener {
    private Dialog reNameDialog;

    private ImageView img_code;
    private LinearLayout lin_facebook;
    private LinearLayout lin_facebook_friend;
    private LinearLayout lin_zalo;
    private LinearLayout lin_zalo_friend;
    private ImageView img_close;
    private Activity context;
    private ZaloShareUtil shareUtil;
    private FaceBookShareUtil fbshare;
    private View line_xuxian;

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private MessageDialog messageDialog;

    /**
     * Both Facebook dialogs share this callback. It only logs the outcome, so the user sees no
     * result and the popup stays open whether the share succeeds, is cancelled or fails.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.i("FFacebook", "Canceled");
        }

        @Override
        public void onError(FacebookException error) {
            Log.i("FFacebook", String.format("Error: %s", error.toString()));
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            Log.i("HelloFacebook", "Success!");
        }
    };

    /**
     * Both Facebook dialogs are bound to this activity, so it must be the one that hosts them. The
     * SDK is initialised with the application context before either dialog is created.
     */
    public FenXiangPopup(Activity context) {
        this.context = context;
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(context);
        messageDialog = new MessageDialog(context);
        // Registering the same callback on both dialogs through one manager means either share
        // type ends up in shareCallback.
        shareDialog.registerCallback(callbackManager, shareCallback);
        messageDialog.registerCallback(callbackManager, shareCallback);
    }

    /**
     * 初始化popwindow
     */
    @SuppressLint("NewApi")
    private void initPopWindow() {
        // Each call builds new share helpers, a new view tree and a new Dialog, and replaces
        // reNameDialog with it. Any exception while building is logged, and then no dialog is
        // shown.
        try {
            shareUtil = new ZaloShareUtil(context);
            fbshare = new FaceBookShareUtil(context, callbackManager, shareCallback, messageDialog, shareDialog);
            View reView = LayoutInflater.from(context).inflate(R.layout.pop_share, null);
            line_xuxian = reView.findViewById(R.id.line_xuxian);
            line_xuxian.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            img_code = (ImageView) reView.findViewById(R.id.img_code);
            // The QR side length scales with screen height at 320/720, multiplying before the
            // integer division. For example, a 1280-pixel screen gives 1280*320/720 = 568 (568.9
            // truncated).
            Bitmap mBitmap = CodeUtil.createQRCode1(UrlAndParms.getDownloadShard(ValueUtil.getSystemSetting()
                    .getF_mPhone()), (Util.getScreenHeight(context) * 320 / 720));
            img_code.setImageBitmap(mBitmap);

            // Click listeners are attached only here, after shareUtil and fbshare have been
            // assigned, so taps on these views always find both helpers set.
            lin_facebook = (LinearLayout) reView.findViewById(R.id.lin_facebook);
            lin_facebook.setOnClickListener(this);
            lin_facebook_friend = (LinearLayout) reView.findViewById(R.id.lin_facebook_friend);
            lin_facebook_friend.setOnClickListener(this);
            lin_zalo = (LinearLayout) reView.findViewById(R.id.lin_zalo);
            lin_zalo.setOnClickListener(this);
            lin_zalo_friend = (LinearLayout) reView.findViewById(R.id.lin_zalo_friend);
            lin_zalo_friend.setOnClickListener(this);
            img_close = (ImageView) reView.findViewById(R.id.img_close);
            img_close.setOnClickListener(this);

            reNameDialog = new Dialog(context, R.style.myMessageStyle);
            reNameDialog.setContentView(reView);
            // The dialog window takes the full screen width and height and opens with
            // dialog_animation.
            android.view.WindowManager.LayoutParams l = reNameDialog.getWindow().getAttributes();
            l.height = Util.getScreenHeight(context);
            l.width = Util.getScreenWidth(context);
            reNameDialog.getWindow().setAttributes(l);
            Window dialogWindow = reNameDialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.dialog_animation);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            // Outside touches do not dismiss the dialog, but it stays cancelable, so the back key
            // or img_close closes it.
            reNameDialog.setCanceledOnTouchOutside(false);
            reNameDialog.show();
        } catch (Exception e) {
            Log.e("FenXiangPopup", "Share dialog could not be shown", e);
        }
    }

    /**
     * With the Facebook SDK, results reach shareCallback only if the hosting activity passes its
     * onActivityResult data to this manager.
     */
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * 显示分享弹窗
     */
    public void startProgress() {
        initPopWindow();
    }

    @Override
    public void onClick(View v) {
        // Each share branch recomputes the download URL from the current system setting's phone,
        // so a changed setting is used on the next tap. A failure is printed and the dialog stays
        // open.
        switch (v.getId()) {
            case R.id.img_close:
                // The guard makes a tap that arrives after the dialog has already closed do
                // nothing.
                if (reNameDialog != null && reNameDialog.isShowing()) {
                    reNameDialog.dismiss();
                }
                break;
            // lin_facebook calls shareToFriend and lin_facebook_friend calls share. The two Zalo
            // rows call zaloShareToPY and zaloSharePYQ in the same order.
            case R.id.lin_facebook:
                try {
                    fbshare.shareToFriend(UrlAndParms.getDownloadShard(ValueUtil.getSystemSetting().getF_mPhone()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lin_facebook_friend:
                try {
                    fbshare.share(UrlAndParms.getDownloadShard(ValueUtil.getSystemSetting().getF_mPhone()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lin_zalo:
                try {
                    shareUtil.zaloShareToPY(UrlAndParms.getDownloadShard(ValueUtil.getSystemSetting().getF_mPhone()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lin_zalo_friend:
                try {
                    shareUtil.zaloSharePYQ(UrlAndParms.getDownloadShard(ValueUtil.getSystemSetting().getF_mPhone()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
