/*
 * Stand-in for the keep-alive screen of the Aliyun mobile push SDK
 * (com.alibaba.sdk.android.push.keeplive.PushExtActivity). The app only compares activity classes
 * with it; started, it closes at once, as the SDK's invisible screen does.
 */
package com.alibaba.sdk.android.push.keeplive;

import android.app.Activity;
import android.os.Bundle;

public class PushExtActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
