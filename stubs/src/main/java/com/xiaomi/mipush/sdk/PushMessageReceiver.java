/*
 * Stand-in for the Xiaomi push receiver (com.xiaomi.mipush.sdk.PushMessageReceiver): the Xiaomi
 * service's broadcast carries a message or a command result under "key_message".
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public abstract void onCommandResult(Context context, MiPushCommandMessage message);

	public abstract void onReceiveMessage(Context context, MiPushMessage message);

	@Override
	public void onReceive(Context context, Intent intent) {
		Serializable message = intent.getSerializableExtra("key_message");
		if (message instanceof MiPushMessage) {
			onReceiveMessage(context, (MiPushMessage) message);
		} else if (message instanceof MiPushCommandMessage) {
			onCommandResult(context, (MiPushCommandMessage) message);
		}
	}
}
