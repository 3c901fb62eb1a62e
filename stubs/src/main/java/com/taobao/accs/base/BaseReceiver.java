/*
 * Stand-in for the push connection's system-event receiver (com.taobao.accs.base.BaseReceiver),
 * which wakes the push connection on system events. The stand-in push service keeps no
 * connection, so the event is logged.
 */
package com.taobao.accs.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BaseReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("accs.BaseReceiver", "system event " + intent.getAction());
	}
}
