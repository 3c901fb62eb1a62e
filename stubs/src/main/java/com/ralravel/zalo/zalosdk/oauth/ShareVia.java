// Stand-in for the Zalo SDK's ShareVia (com.ralravel.zalo.zalosdk.oauth.ShareVia), which the
// bundled copy does not hold; only the constant the app uses.
package com.ralravel.zalo.zalosdk.oauth;

/**
 * How OpenAPIService reaches Zalo for a share: AppThenWeb tries the Zalo app, then the web page.
 */
public enum ShareVia {
	AppThenWeb
}
