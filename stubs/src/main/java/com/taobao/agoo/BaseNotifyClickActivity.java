/*
 * Stand-in for the push SDK's notification-click screen (com.taobao.agoo.BaseNotifyClickActivity):
 * the intent that starts it, or a new one, goes to onMessage.
 */
package com.taobao.agoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseNotifyClickActivity extends Activity {

	public abstract void onMessage(Intent intent);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onMessage(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		onMessage(intent);
	}
}
