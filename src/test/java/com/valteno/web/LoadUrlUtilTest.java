/*
 * Tests how LoadUrlUtil delivers a login request's success, a server error and a missing network
 * to the success and fail callbacks. It also checks the dialog or toast shown for each case. The
 * shared got list records each callback, the login helper runs one request to completion, and the
 * server's call count shows whether a request was sent.
 */
package com.valteno.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valteno.App;
import com.valteno.TestHost;
import com.valteno.activity.NullActivity;
import com.valteno.activity.R;
import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.vo.VoMember;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import storeapi.StoreServer;

/** How LoadUrlUtil hands each kind of result to the screens (error_loginOut: AccountTest). */
@RunWith(TestHost.class)
public class LoadUrlUtilTest {
	private final StoreServer s = TestHost.server();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A thread-safe list, because the callbacks may run on a thread other than the test's.
	 */
	private final List<String> got = new CopyOnWriteArrayList<String>();
	private final LoadUrlUtil.CallbackSuccess ok = c -> got.add("ok " + c.getResult());
	private final LoadUrlUtil.Callbackfail fail = c -> got.add("fail " + c.getResult());

	/** Logs in with the password through LoadUrlUtil; what reached the callbacks. */
	private String login(Activity screen, String pw, boolean withFail) throws Exception {
		got.clear();
		new LoadUrlUtil(screen, UrlAndParms.url_loginUser, UrlAndParms.parms_loginUser("0912345678", pw))
				.beginAccessUrl(ok, withFail ? fail : null, VoMember.class, new WaitPopupUtil(screen, null));
		TestHost.settle();
		return got.toString();
	}

	@Test
	public void successErrorAndNoNetworkReachTheirCallbacks() throws Exception {
		Activity screen = App.start(new Intent(app, NullActivity.class));
		assertEquals("[ok success]", login(screen, "abc12345", true));
		assertEquals("[fail error_login]", login(screen, "wrong123", true));
		// Without a fail callback the error is not recorded at all.
		assertEquals("[]", login(screen, "wrong123", false));
		assertEquals("Sai số điện thoại hoặc mật khẩu",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The call count is taken before the network goes down, so the assertion below can show
		// that nothing reached the server.
		int calls = s.calls.size();
		for (NetworkInfo info : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		// With every network disconnected the request fails with error_noweb before it is sent.
		assertEquals("[fail error_noweb]", login(screen, "abc12345", true));
		assertEquals(app.getString(R.string.Error_NetNotUse), ShadowToast.getTextOfLatestToast());
		assertEquals(calls, s.calls.size());
	}
}
