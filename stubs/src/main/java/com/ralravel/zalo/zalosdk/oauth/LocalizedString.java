// Stand-in for the Zalo SDK's LocalizedString (com.ralravel.zalo.zalosdk.oauth.LocalizedString),
// which the bundled copy does not hold; the copy only creates one.
package com.ralravel.zalo.zalosdk.oauth;

/**
 * Texts of the SDK's own screens that an app may replace through ZaloOAuth.setLocalizedString.
 */
public class LocalizedString {
}
