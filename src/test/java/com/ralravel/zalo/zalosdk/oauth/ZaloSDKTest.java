/*
 * Checks that profile and friend-list queries share one access token. Without sign-in, getProfile
 * answers error -1004. After authenticate, both queries together cost one access_token request,
 * and a token stored with expires_in 1 makes the next query fetch another. query runs one call,
 * then pumps the main looper for up to 500 rounds of 10 ms until the callback stores its answer,
 * and fails with "no answer" if none comes.
 */
package com.ralravel.zalo.zalosdk.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.valteno.App;
import com.valteno.TestHost;

import java.lang.ref.Reference;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


@RunWith(TestHost.class)
public class ZaloSDKTest {
	static JSONObject query(Consumer<ZaloOpenAPICallback> call) throws Exception {
		final JSONObject[] got = new JSONObject[1];
		ZaloOpenAPICallback callback = new ZaloOpenAPICallback() {
			public void onResult(JSONObject data) {
				got[0] = data;
			}
		};
		call.accept(callback);
		for (int i = 0; i < 500 && got[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// the service holds its callback weakly
		Reference.reachabilityFence(callback);
		assertNotNull("no answer", got[0]);
		return got[0];
	}

	@Test
	public void profileAndFriendsShareOneToken() throws Exception {
		final Context ctx = RuntimeEnvironment.getApplication();
		ZaloSDK.Instance.unauthenticate();
		assertEquals(-1004, query(cb -> ZaloSDK.Instance.getProfile(ctx, cb)).getInt("error"));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ZaloSDK.Instance.authenticate(activity, null);
		// Counted after authenticate, so the two queries below account for exactly one request.
		int tokens = App.calls("access_token");
		assertEquals("Lan Nguyen", query(cb -> ZaloSDK.Instance.getProfile(ctx, cb)).getString("name"));
		JSONObject friends = query(cb -> ZaloSDK.Instance.getFriendList(ctx, 1, 5, cb));
		assertEquals(2, friends.getJSONArray("result").length());
		assertEquals("Hoa Le", friends.getJSONArray("result").getJSONObject(0).getString("name"));
		assertEquals(tokens + 1, App.calls("access_token"));

		// an expired token is fetched again
		OauthStorage storage = new OauthStorage(ctx);
		// Only expires_in changes in the stored token's JSON; its other fields stay as they were.
		storage.setAccessToken(new JSONObject(storage.getAccessToken()).put("expires_in", 1).toString());
		assertEquals(0, query(cb -> ZaloSDK.Instance.getProfile(ctx, cb)).getInt("error"));
		assertEquals(tokens + 2, App.calls("access_token"));
	}
}
