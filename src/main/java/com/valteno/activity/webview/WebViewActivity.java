/*
 * Opens a web page built from ValueUtil.URL, with the user's encrypted app key and member number
 * filled in. onCreate builds the URL, initView binds the views and the progress helper, and
 * initData calls webView. webView installs the chrome and page clients, a JavaScript bridge that
 * opens the dialer, and the settings, then loads the page. The helper classes in this package
 * reach back into the package-private fields wv_view, lin_back, txt_activityname, urls_l, isReturn
 * and myProgressUtil. The back key walks web history, and a second press within two seconds closes
 * the screen.
 */
package com.valteno.activity.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.util.des.Des;
import com.valteno.util.util.ValueUtil;

import java.util.ArrayList;

public class WebViewActivity extends BaseActivity  {

	WebView wv_view;

    LinearLayout lin_back;

	TextView txt_activityname;
	private String strURL;
	ArrayList<String> urls_l = new ArrayList<>();
	boolean isReturn = false;
    private com.valteno.activity.otherview.MyProgressUtil.DoGetData doGetData = new WebViewDataReloader(this);
	MyProgressUtil myProgressUtil;

	private LinearLayout lin_waitContent;
    private long exitTime = 0;

	final void back() {
		finish();
	}

	/**
	 * Also called by WebViewDataReloader and by onResume; each call re-creates the clients and
	 * reloads strURL.
	 */
	final void initData() {
		webView();
	}

	private void initView() {
		lin_back = (LinearLayout) this.findViewById(R.id.lin_back);
		lin_back.setOnClickListener(new WebViewBackClickListener(this));

		txt_activityname = (TextView) this.findViewById(R.id.txt_activityname);

		wv_view = (WebView) this.findViewById(R.id.wv_view);

		lin_waitContent = (LinearLayout) this
				.findViewById(R.id.lin_waitContent);

		myProgressUtil = new MyProgressUtil(this.getResources().getString(
				R.string.nodata), lin_waitContent, wv_view, doGetData);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void webView() {

		// Progress starts before loading; WebPageClient.onPageFinished stops it.
		myProgressUtil.startProgress();

        WebViewTitleClient chromeClient = new WebViewTitleClient(this);
        WebPageClient pageClient = new WebPageClient(this);
		wv_view.setWebChromeClient(chromeClient);

		wv_view.setWebViewClient(pageClient);

		wv_view.addJavascriptInterface(new ContactsPlugin(), "contactsAction");

		WebSettings webSettings = wv_view.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLoadWithOverviewMode(true);
		// Set to true again below, so the later call is the one in effect.
		webSettings.setUseWideViewPort(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setSupportZoom(false);

		webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
		webSettings.setBlockNetworkImage(false);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);

        // Mixed-content mode exists from API 21. With it, an https page may load http resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
		if (!strURL.contains("http://") && !strURL.contains("https://")) {
			wv_view.loadUrl("http://" + strURL);
		} else {
			wv_view.loadUrl(strURL);
		}

	}

	@SuppressLint("JavascriptInterface")
	private class ContactsPlugin {
		@JavascriptInterface
		public void call(String phoneNumber) {
			Intent myIntentDial = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phoneNumber));
			startActivity(myIntentDial);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_webview);

		strURL = ValueUtil.URL;
		// If encryption or the settings lookup throws, the replacements done so far are kept and
		// any remaining placeholder stays in the URL.
		try {
			strURL = strURL.replace("{appkey}", Des.encryptDES(ValueUtil
					.getSystemSetting().getF_mAppKey()));
			strURL = strURL.replace("{mno}", ValueUtil.getSystemSetting()
					.getF_mNo());
		} catch (Exception e) {
		}

		initView();

		initData();

	}

	@Override
	protected void onDestroy() {
		wv_view.removeAllViews();
		wv_view.destroy();
		wv_view = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {
				// exitTime starts at 0, so the first press always goes back. Example: a press at
				// 10000 ms goes back and stores 10000. A press at 11500 ms (1500 elapsed) finishes
				// the screen. A press at 12500 ms instead (2500 elapsed) goes back again.
				if ((System.currentTimeMillis() - exitTime) > 2000) {//大于2秒则重置
					exitTime = System.currentTimeMillis();
					wv_view.goBack();
				} else {
					finish();
				}
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the page when ValueUtil reports this class as needing an update.
		if (ValueUtil.isNeedUpdate(this.getClass())) {
			initData();
		}
	}
}
