// Stand-in for the Zalo SDK's login listener (com.ralravel.zalo.zalosdk.oauth.OAuthCompleteListener),
// which the bundled copy does not hold.
package com.ralravel.zalo.zalosdk.oauth;

/**
 * Answer of a Zalo login: the OAuth code on success, or an error.
 */
public interface OAuthCompleteListener {

	void onGetOAuthComplete(long zaloId, String oauthCode, String channel);

	void onAuthenError(int errorCode, String message);
}
