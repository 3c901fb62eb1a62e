// Stand-in for the Zalo SDK's share/plugin callback (com.ralravel.zalo.zalosdk.oauth.ZaloPluginCallback),
// which the bundled copy does not hold.
package com.ralravel.zalo.zalosdk.oauth;

/**
 * Answer of a Zalo plugin call such as a share: whether it succeeded, an error code (0 on
 * success), the action that ran and a message.
 */
public interface ZaloPluginCallback {

	void onResult(boolean isSuccess, int errorCode, String action, String message);
}
