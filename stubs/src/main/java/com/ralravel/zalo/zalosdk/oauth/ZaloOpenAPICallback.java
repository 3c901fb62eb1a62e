// Stand-in for the Zalo SDK's open API callback (com.ralravel.zalo.zalosdk.oauth.ZaloOpenAPICallback),
// which the bundled copy does not hold.
package com.ralravel.zalo.zalosdk.oauth;

import org.json.JSONObject;

/**
 * Answer of an open API query (profile, friend list): the server's JSON, or {"error": code}.
 */
public interface ZaloOpenAPICallback {

	void onResult(JSONObject data);
}
