/*
 * Feeds push messages through AgooFactory on the accs channel, or as a Xiaomi broadcast, and
 * checks where each one ends. A message either reaches a MessageReceiver subclass registered for
 * the receive action, or becomes a system notification. Which one happens depends on the setup:
 * while Seen is listening it is handed the message in app, and once background() marks the process
 * cached the message is shown instead. Seen stores each callback as one string, so a test compares
 * its whole call list. The last test checks that GcmRegister reports a token only while the
 * manifest holds the Firebase messaging service.
 */
package com.alibaba.sdk.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Process;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.alibaba.sdk.android.push.register.GcmRegister;
import com.google.firebase.iid.FirebaseInstanceId;
import com.valteno.TestHost;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.android.agoo.control.AgooFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(TestHost.class)
public class MessageReceiverTest {

	/** An app's subclass, listening beside the manifest's receiver. */
	static class Seen extends MessageReceiver {
		final List<String> calls = new ArrayList<String>();

		@Override
		protected void onNotificationReceivedInApp(Context c, String title, String summary, Map<String, String> extras, int a, String b, String d) {
			// All seven arguments are kept; in the first test, a is the openType 2, b the
			// openActivity Timi, and d is null.
			calls.add("inApp " + title + " " + summary + " " + extras + " " + a + " " + b + " " + d);
		}

		@Override
		protected void onMessage(Context c, CPushMessage m) {
			calls.add("msg " + m.getMessageId() + " " + m.getAppId() + " " + m.getContent());
		}
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static Seen listen() {
		Seen seen = new Seen();
		// Registered as not exported, so only the app's own broadcasts reach it.
		app().registerReceiver(seen, new IntentFilter(AgooMessageReceiver.ACTION_RECEIVE), Context.RECEIVER_NOT_EXPORTED);
		return seen;
	}

	/** The push service hands the message in, as its channel does. */
	public static void push(String json) throws Exception {
		AgooFactory factory = new AgooFactory();
		factory.init(app(), null, null);
		factory.msgRecevie(json.getBytes("UTF-8"), "accs", null);
		// Runs the queued work so that delivery, and any notification, is done before the caller
		// asserts.
		TestHost.settle();
	}

	public static void background() {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), Process.myPid(), null);
		// A cached process counts as not in front, so a notification is shown rather than handed
		// to the app.
		info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
	}

	public static List<Notification> shown() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	static String note(String id, String type, String title, String content) {
		// type goes in unquoted, so a caller can pass a number or, as the bad-message test does, a
		// quoted string; ext becomes the extras {k=v}.
		return "{\"id\":\"" + id + "\",\"body\":{\"type\":" + type + ",\"title\":\"" + title + "\",\"content\":\"" + content + "\",\"ext\":{\"k\":\"v\"},\"openType\":2,\"openActivity\":\"Timi\"}}";
	}

	@Test
	public void notificationGoesToTheAppInFrontOrShowsInTheBackground() throws Exception {
		Seen seen = listen();
		push(note("n1", "1", "Sale", "Half price"));
		assertEquals("[inApp Sale Half price {k=v} 2 Timi null]", seen.calls.toString());
		assertTrue(shown().isEmpty());
		// Both of these steps come before the second push: no in-app listener is registered and
		// the process is cached.
		app().unregisterReceiver(seen);
		background();
		push(note("n2", "1", "Sale", "Half price"));
		Notification n = shown().get(0);
		assertEquals("timi_1", n.getChannelId());
		assertEquals("Sale", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Half price", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void customMessageReachesOnMessage() throws Exception {
		Seen seen = listen();
		// Type 2 is a custom message, and it reaches onMessage with its id and content.
		push("{\"id\":\"c1\",\"body\":{\"type\":2,\"content\":\"hello\"}}");
		assertEquals("[msg c1 YOUR_APP_KEY hello]", seen.calls.toString());
	}

	@Test
	public void badMessagesAreDropped() throws Exception {
		Seen seen = listen();
		background();
		// Five malformed messages follow: no id, an empty body, a body that is not JSON, type 3,
		// and a type given as a string.
		push("{\"body\":{\"type\":1,\"title\":\"no id\"}}");
		push("{\"id\":\"b2\",\"body\":\"\"}");
		push("{\"id\":\"b3\",\"body\":\"not json\"}");
		push(note("b4", "3", "wrong", "type"));
		push(note("b5", "\"x\"", "wrong", "type"));
		assertTrue(seen.calls.isEmpty());
		assertTrue(shown().isEmpty());
	}

	@Test
	public void xiaomiMessageTakesTheSamePath() throws Exception {
		background();
		// The package is set so the broadcast stays in this app; its JSON ends in the same
		// notification as the accs path.
		app().sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app().getPackageName())
				.putExtra("key_message", new MiPushMessage(note("x1", "1", "Mi", "From Xiaomi"))));
		TestHost.settle();
		assertEquals("Mi", shown().get(0).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void gcmRegisterReportsTheTokenWhenTheManifestHoldsItsParts() throws Exception {
		// GcmRegister works on its own threads, so these waits let each register call finish
		// before the next step.
		gcmThreadsEnd();
		// Cleared so that a token left by an earlier run cannot pass the asserts.
		AgooFirebaseInstanceIDService.gcmToken = null;
		ComponentName name = new ComponentName(app(), AgooFirebaseMessagingService.class);
		// Removed but kept, so the first register runs without the messaging service and must
		// leave the token null.
		ServiceInfo service = shadowOf(app().getPackageManager()).removeService(name);
		GcmRegister.register(app(), "sender", "app");
		gcmThreadsEnd();
		assertNull(AgooFirebaseInstanceIDService.gcmToken);
		shadowOf(app().getPackageManager()).addOrUpdateService(service);
		GcmRegister.register(app(), "sender", "app");
		gcmThreadsEnd();
		assertEquals(FirebaseInstanceId.getInstance().getToken(), AgooFirebaseInstanceIDService.gcmToken);
	}

	public static void gcmThreadsEnd() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// The inner and anonymous thread classes of GcmRegister match this prefix; each one
			// gets up to five seconds.
			if (t.getClass().getName().startsWith(GcmRegister.class.getName()))
				t.join(5000);
		}
	}
}
