/*
 * Drives the phone registration screen of WebLoginActivity by typing and clicking, and checks what
 * it returns and what it sends to the server. until pumps the main looper every 10 ms for up to
 * 500 rounds and fails with "timed out". dialog uses it to wait for an AlertDialog other than the
 * one it is given. The second test covers three cases: a test number answered without server
 * validation, a number the server refuses, and a number the screen itself rejects.
 */
package com.ralravel.zalo.zalosdk.oauth.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ralravel.zalo.zalosdk.R;
import com.ralravel.zalo.zalosdk.oauth.WebLoginActivity;
import com.valteno.App;
import com.valteno.TestHost;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import storeapi.StoreServer;

@RunWith(TestHost.class)
public class ZaloWebRegisterFragmentTest {
	static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", done.call());
	}

	/** Registers the number from a new host screen up to what the server answers. */
	static Activity submit(String phone) throws Exception {
		Activity host = App.start(new Intent(RuntimeEnvironment.getApplication(), WebLoginActivity.class));
		App.type(host, R.id.edti_phonenumber, phone);
		App.click(host, R.id.btn_continue);
		return host;
	}

	static AlertDialog dialog(final AlertDialog before) throws Exception {
		// The comparison is by identity, so passing null waits for any dialog and passing the
		// latest one waits for a new one.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void phoneRegistersWithTheChosenCountry() throws Exception {
		Activity host = App.start(new Intent(RuntimeEnvironment.getApplication(), WebLoginActivity.class));
		assertEquals("Việt Nam (+84)", App.text(host, R.id.popup_select_country));
		App.click(host, R.id.popup_select_country);
		((ListView) host.findViewById(R.id.listView1)).performItemClick(null, 3, 3);
		TestHost.settle();
		assertEquals("Thái Lan (+66)", App.text(host, R.id.popup_select_country));
		App.type(host, R.id.edti_phonenumber, "09012");
		assertFalse(host.findViewById(R.id.btn_continue).isEnabled());
		// Spaces in the typed number are accepted: the confirm dialog shows (+66) 901 234 567, and
		// the result carries 0901234567.
		App.type(host, R.id.edti_phonenumber, "090 123 4567");
		App.click(host, R.id.btn_continue);
		AlertDialog confirm = dialog(null);
		assertTrue(shadowOf(confirm).getMessage().toString().startsWith("(+66) 901 234 567"));
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(host::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
		Intent result = shadowOf(host).getResultIntent();
		StoreServer.Call sent = TestHost.server().lastCall("req-active-code");
		// The server receives the region code without the plus sign.
		assertEquals("66", sent.param("regionCode"));
		assertEquals("0901234567", result.getStringExtra(WebLoginActivity.EXTRA_PHONE));
		assertTrue(result.getStringExtra(WebLoginActivity.EXTRA_TOKEN).length() > 0);
	}

	@Test
	public void testNumberIsLocalKnownNumberLogsInBadNumberIsRefused() throws Exception {
		// Taken before the test number, so the later assertSame shows that number caused no new
		// validate request.
		StoreServer.Call validated = TestHost.server().lastCall("validate");
		Activity host = submit("0999666666");
		dialog(null).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(host::isFinishing);
		assertEquals("1234567890", shadowOf(host).getResultIntent().getStringExtra(WebLoginActivity.EXTRA_TOKEN));
		assertSame(validated, TestHost.server().lastCall("validate"));

		host = submit("0912345678");
		until(host::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(host).getResultCode());
		// A refused number finishes the screen as cancelled, with the server's raw answer, holding
		// -1030, in EXTRA_RAW.
		assertTrue(shadowOf(host).getResultIntent().getStringExtra(WebLoginActivity.EXTRA_RAW).contains("-1030"));

		// Kept so that dialog waits for the alert this submit raises rather than an earlier one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		host = submit("0901234");
		assertEquals("Số điện thoại không hợp lệ", shadowOf(dialog(before)).getMessage().toString());
		assertFalse(host.isFinishing());
	}
}
