// Stand-in for the Zalo SDK's Permissions (com.ralravel.zalo.zalosdk.oauth.Permissions), which the
// bundled copy does not hold; the copy names no permission, so the stand-in has none.
package com.ralravel.zalo.zalosdk.oauth;

/**
 * Extra permissions ZaloOAuth.requestPermissions may ask the user for.
 */
public enum Permissions {
}
