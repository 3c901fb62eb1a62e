// Stand-in for the Facebook Android SDK's com.facebook.FacebookCallback.
package com.facebook;

/**
 * Result of a Facebook dialog: exactly one of the three methods is called.
 */
public interface FacebookCallback<RESULT> {

	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
