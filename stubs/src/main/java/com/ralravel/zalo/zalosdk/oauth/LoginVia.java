// Stand-in for the Zalo SDK's LoginVia (com.ralravel.zalo.zalosdk.oauth.LoginVia), which the
// bundled copy does not hold.
package com.ralravel.zalo.zalosdk.oauth;

/**
 * How ZaloOAuth.authenticate reaches the login: the Zalo app, the web page, or the app when
 * installed and else the web page.
 */
public enum LoginVia {
	APP, WEB, APP_OR_WEB
}
