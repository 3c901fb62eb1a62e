/*
 * Plays a video page (ShowImageActivity puts UrlAndParms.url_youtube plus the video id in
 * ValueUtil.URL) in a WebView with JavaScript, so the page's player runs. The back control and the
 * Back key close the screen.
 */
package com.valteno.activity.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.valteno.activity.BaseActivity;
import com.valteno.activity.R;
import com.valteno.util.util.ValueUtil;

public class WebVideoActivity extends BaseActivity {

	private WebView wv_view;
	private LinearLayout lin_back;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_video);

		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		wv_view = (WebView) findViewById(R.id.wv_view);
		WebSettings webSettings = wv_view.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setMediaPlaybackRequiresUserGesture(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		wv_view.setWebChromeClient(new WebChromeClient());
		wv_view.setWebViewClient(new WebViewClient());
		wv_view.loadUrl(ValueUtil.URL);
	}

	@Override
	protected void onPause() {
		// Stops the sound when the screen leaves the front.
		wv_view.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wv_view.onResume();
	}

	@Override
	protected void onDestroy() {
		wv_view.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
