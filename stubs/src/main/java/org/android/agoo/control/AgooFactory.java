/*
 * Stand-in for the push SDK's Agoo message entry (org.android.agoo.control.AgooFactory), where a
 * channel hands in a message. The payload is the message in JSON; its fields ("id", "body",
 * "task_id", "extData") go as extras, with the source, to the receivers the manifest declares for
 * com.alibaba.sdk.android.push.RECEIVE, while the push service is registered and its channel on.
 */
package org.android.agoo.control;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.AgooMessageReceiver;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AgooFactory {
	private static final String TAG = "agoo.AgooFactory";
	private Context context;
	private boolean channelOn;

	/** The other two are the SDK's notification manager and message store; the stand-in needs neither. */
	public void init(Context context, NotifManager notifManager, Object messageService) {
		this.context = context.getApplicationContext();
	}

	/** The third argument is the SDK's delivery context; the stand-in needs none. */
	public void msgRecevie(byte[] payload, String source, Object dataContext) throws JSONException {
		CloudPushService service = PushServiceFactory.getCloudPushService();
		service.checkPushChannelStatus(new CommonCallback() {
			@Override
			public void onSuccess(String status) {
				channelOn = "on".equals(status);
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				channelOn = false;
			}
		});
		if (service.getDeviceId() == null || !channelOn) {
			Log.d(TAG, "not registered or channel off, message from " + source + " dropped");
			return;
		}
		JSONObject message = new JSONObject(new String(payload, StandardCharsets.UTF_8));
		Intent intent = new Intent(AgooMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName());
		Iterator<String> keys = message.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			intent.putExtra(key, message.getString(key));
		}
		intent.putExtra("source", source);
		context.sendBroadcast(intent);
	}
}
