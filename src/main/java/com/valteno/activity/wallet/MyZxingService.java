package com.valteno.activity.wallet;

import android.app.Activity;
import android.content.Intent;

import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.common.Constant;

/**
 * Opens the QR scanner for the activity that owns it and hands the scanned text on as a pay code:
 * the owner forwards every onActivityResult here. A shop code (the "tspayment" codes that
 * FuKuanMaActivity shows) opens FuKuanActivity as type "0", any other text as type "1" (a
 * person); the server answers whether the code is valid.
 */
public class MyZxingService {
	private static final int REQUEST_CODE_SCAN = 111;
	private static final String SHOP_CODE = "tspayment";

	private Activity activity;

	public MyZxingService(Activity activity) {
		this.activity = activity;
	}

	public void openQRActivity() {
		Intent intent = new Intent(activity, CaptureActivity.class);
		activity.startActivityForResult(intent, REQUEST_CODE_SCAN);
	}

	/**
	 * Ignores results of other requests, a cancelled scan and an empty text.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_SCAN || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		String content = data.getStringExtra(Constant.CODED_CONTENT);
		if (content == null || content.trim().length() == 0) {
			return;
		}
		content = content.trim();
		Intent intent = new Intent(activity, FuKuanActivity.class);
		intent.putExtra("type", content.startsWith(SHOP_CODE) ? "0" : "1");
		intent.putExtra("paymentNo", content);
		activity.startActivity(intent);
	}
}
