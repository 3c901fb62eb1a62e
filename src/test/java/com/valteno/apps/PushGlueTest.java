package com.valteno.apps;

import static com.alibaba.sdk.android.push.MessageReceiverTest.background;
import static com.alibaba.sdk.android.push.MessageReceiverTest.push;
import static com.alibaba.sdk.android.push.MessageReceiverTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valteno.App;
import com.valteno.TestHost;
import com.valteno.activity.R;
import com.valteno.activity.SettingActivity;
import com.valteno.activity.WelcomeActivity;
import com.valteno.util.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(TestHost.class)
public class PushGlueTest {
	/**
	 * A push body with one format slot for the message id; its title "T" and content "C" are
	 * enough for a notification to be built.
	 */
	static final String MSG = "{\"id\":\"%s\",\"body\":{\"type\":1,\"title\":\"T\",\"content\":\"C\"}}";

	/**
	 * Returns the messages logged under the tag, in logging order, so a whole sequence can be
	 * compared as one string.
	 */
	static List<String> log(String tag) {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			out.add(item.msg);
		return out;
	}

	static Activity settings() throws Exception {
		return App.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
	}

	/**
	 * Clicks the sure button of the newest dialog, then settles so the work started by that click
	 * finishes before the caller asserts.
	 */
	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		TestHost.settle();
	}

	@Test
	public void startRegistersPushAndBindsTheTagAgain() {
		assertEquals("[init cloudchannel success, init bindTag success]", log("aly").toString());
		List<String> service = log("PushStandIn");
		assertEquals("[tags [], tags [TIMI]]", service.subList(1, 3).toString());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(nm.getNotificationChannel("timi_1"));
	}

	@Test
	public void settingsSwitchTurnsTheChannelOffAndOn() throws Exception {
		background();
		Activity s = settings();
		// Turning push off goes through a dialog that needs confirm; turning it back on below
		// needs no confirm.
		App.click(s, R.id.meun_push);
		confirm();
		assertFalse(ValueUtil.getSystemSetting().isOpenAly_Plush());
		push(String.format(MSG, "s1"));
		// With the channel off, the pushed message produces no notification.
		assertTrue(shown().isEmpty());
		App.click(s, R.id.meun_push);
		assertTrue(ValueUtil.getSystemSetting().isOpenAly_Plush());
		push(String.format(MSG, "s2"));
		assertEquals(1, shown().size());
	}

	@Test
	public void notificationTapOpensTheLauncher() throws Exception {
		background();
		push(String.format(MSG, "t1"));
		// The tap sends the ACTION_OPENED broadcast; the receiver starts the package's launch
		// intent, which must resolve to WelcomeActivity.
		shown().get(0).contentIntent.send();
		TestHost.settle();
		assertEquals(WelcomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggingOutBindsTheDeviceIdAsAccount() throws Exception {
		App.signIn();
		App.click(settings(), R.id.p6_btn_01);
		confirm();
		assertFalse(ValueUtil.getSystemSetting().isLogin());
		List<String> aly = log("aly");
		// After logout, the device's equipment number is bound as the account, and this is the
		// last line logged under "aly".
		assertEquals("init bindAccount success " + ValueUtil.getSystemSetting().getEquipmentNo(), aly.get(aly.size() - 1));
	}
}
