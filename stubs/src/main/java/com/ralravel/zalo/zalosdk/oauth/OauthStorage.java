// Stand-in for the Zalo SDK's OauthStorage (com.ralravel.zalo.zalosdk.oauth.OauthStorage), which
// the bundled copy does not hold.
package com.ralravel.zalo.zalosdk.oauth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the access token JSON that ZaloAPIService stores, in the app's preferences.
 */
public class OauthStorage {

	private final SharedPreferences preferences;

	public OauthStorage(Context context) {
		preferences = context.getSharedPreferences("zalosdk_oauth", Context.MODE_PRIVATE);
	}

	/** The stored token JSON, "" when none. */
	public String getAccessToken() {
		return preferences.getString("access_token", "");
	}

	public void setAccessToken(String json) {
		preferences.edit().putString("access_token", json).apply();
	}
}
