// Stand-in for the Zalo SDK's callback of ZaloOAuth.isAuthenticate
// (com.ralravel.zalo.zalosdk.oauth.ValidateOAuthCodeCallback), which the bundled copy does not hold.
package com.ralravel.zalo.zalosdk.oauth;

/**
 * Whether the OAuth code held is still a valid login.
 */
public interface ValidateOAuthCodeCallback {

	void onValidateComplete(boolean validated, int errorCode, long zaloId, String oauthCode);
}
