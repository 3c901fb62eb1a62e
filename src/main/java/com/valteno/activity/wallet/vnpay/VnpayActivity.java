/*
 * Hosts a payment page in a WebView and, for each link the page follows, fetches the same URL in
 * the background and parses the body as a JSON payment result. onCreate runs intView, which reads
 * the start URL and wires the views, then initData, which installs the WebViewClient and loads
 * that URL. The two static screen references choose the title and where the user lands after a
 * successful payment; goBack and onDestroy clear both. A result of "error" shows its message and
 * leaves; any other parsed result refreshes the stored user and opens either the order-success
 * screen or a log detail screen.
 */
package com.valteno.activity.wallet.vnpay;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.otherview.MyProgressUtil.DoGetData;
import com.valteno.activity.thanbach.SureOrderActivity;
import com.valteno.activity.wallet.FuKuanActivity;
import com.valteno.activity.wallet.TBLogItemActivity;
import com.valteno.activity.wallet.WalletActivity;
import com.valteno.util.util.GsonUtil;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoVnpay;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

@SuppressLint("SetJavaScriptEnabled")
public class VnpayActivity extends BaseActivity implements OnClickListener {

	/**
	 * Static, so it outlives each instance. When non-null, the title shows the pay string, and
	 * this screen is finished once a payment succeeds.
	 */
	public static FuKuanActivity fuKuanActivity = null;
	/**
	 * If non-null after success, its order number is forwarded to OrderSuccessActivity, then it is
	 * finished and cleared. If null, the log detail screen opens instead.
	 */
	public static SureOrderActivity sureOrderActivity = null;
	WebView webView;
	private LinearLayout lin_back;
	private TextView txt_activityname;
	private LinearLayout lin_waitContent;
	private String payurl = "";
	VoVnpay voVnpay;
	MyProgressUtil myProgressUtil;
	/**
	 * Reload hook handed to MyProgressUtil. Calling it reruns initData, which reinstalls the
	 * client and reloads payurl.
	 */
	private DoGetData doGetData = new DoGetData() {

		@Override
		public void doGetDate() {
			initData();
		}
	};

	// 读取一个已知网页的源代码
	final String docNoiDung_Tu_URL(String strURL) {
		// Runs off the UI thread, called from JsonPayment. Each line gets "\n" appended. On any
		// exception the text read so far is returned, so a failed connection yields an empty
		// string.
		StringBuilder sb = new StringBuilder();
		String strLine;
		BufferedReader in = null;
		try {
			URL url = new URL(strURL);
			URLConnection connection = url.openConnection();
			in = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));

			while ((strLine = in.readLine()) != null) {
				sb.append(strLine + "\n");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}

		return sb.toString();
	};

	private void intView() {

		txt_activityname = (TextView) findViewById(R.id.txt_activityname);

		// The start URL comes from the "AYURL" extra; a missing extras bundle throws here.
		payurl = getIntent().getExtras().getString("AYURL");

		lin_waitContent = (LinearLayout) this
				.findViewById(R.id.lin_waitContent);

		webView = (WebView) findViewById(R.id.txt_web);

		if (fuKuanActivity != null || sureOrderActivity != null) {
			txt_activityname.setText(this.getResources().getString(
					R.string.top_pay));
		} else {
			txt_activityname.setText(this.getResources().getString(
					R.string.top_charging));
		}

		webView.getSettings().setJavaScriptEnabled(true);
		// Safe Browsing settings exist only from API 26 (O), so they are turned off only there.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			webView.getSettings().setSafeBrowsingEnabled(false);
		}

		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);

		myProgressUtil = new MyProgressUtil(this.getResources().getString(
				R.string.nodata), lin_waitContent, webView, doGetData);
	}

	/**
	 * Takes one URL, downloads it in doInBackground and interprets the body on the UI thread in
	 * onPostExecute.
	 */
	private class JsonPayment extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			return docNoiDung_Tu_URL(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// Parse or null failures, such as an HTML page instead of JSON, fall into the empty
			// catch and leave the WebView showing the page.
			try {
				voVnpay = (VoVnpay) GsonUtil.getObj(result,
						VoVnpay.class);
				if (voVnpay.getResult().equals("error")) {
					ToastUtil.makeToast(voVnpay.getData());
					goBack();
				} else {
					// On success the WebView is hidden, WalletActivity is flagged through
					// ValueUtil.addUpdateActivity, and the stored user is replaced with the
					// returned member.
					webView.setVisibility(View.GONE);

					ValueUtil.addUpdateActivity(WalletActivity.class);
					ValueUtil.getSystemSetting().updateUser(
							voVnpay.getVoMember());
					if (fuKuanActivity != null) {
						fuKuanActivity.finish();
					}
					if (sureOrderActivity != null) {
						Intent intent = new Intent(VnpayActivity.this,
								OrderSuccessActivity.class);
						intent.putExtra("orderNo",
								sureOrderActivity.getOrderNo());
						startActivity(intent);
						sureOrderActivity.finish();
						// Cleared before finish, so onDestroy and later instances see no pending
						// order.
						sureOrderActivity = null;

						finish();
					} else {
						Intent intent = new Intent(VnpayActivity.this,
								TBLogItemActivity.class);
						// Type "0" and the returned log id select the record that
						// TBLogItemActivity displays.
						intent.putExtra("type", "0");
						intent.putExtra("id", voVnpay.getF_logId());
						startActivity(intent);
						finish();
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public void goBack() {
		fuKuanActivity = null;
		sureOrderActivity = null;
		finish();
	}

	@SuppressLint("JavascriptInterface")
	public void initData() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				myProgressUtil.stopProgress();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				myProgressUtil.startProgress();
				super.onPageStarted(view, url, favicon);
			}

			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					WebResourceRequest request) {
				return super.shouldInterceptRequest(view, request);
			}

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
					final String url) {

				// Every link the page follows starts two things: a background JsonPayment fetch of
				// that URL and a normal load of it in the WebView. Returning true tells the
				// WebView the load has been handled here.
				myProgressUtil.startProgress();

				// fetch the payment result for this URL in the background
				runOnUiThread(new Runnable() {
					@SuppressWarnings("deprecation")
					@SuppressLint({ "InlinedApi", "NewApi" })
					@Override
					public void run() {
						new JsonPayment().execute(url);
					}
				});
				view.loadUrl(url);
				return true;
			}
		});

		webView.loadUrl(payurl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vnpay);

		intView();

		initData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			goBack();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is torn down before the static screen references are cleared, so no later
		// instance inherits them.
		webView.removeAllViews();
		webView.destroy();
		webView = null;

		fuKuanActivity = null;
		sureOrderActivity = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first event of a held key leaves the screen. Returning true consumes every
			// back event, repeats included, so the default back handling never runs.
			if (event.getRepeatCount() == 0) {
				goBack();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
