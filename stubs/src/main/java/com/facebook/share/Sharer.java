// Stand-in for the Facebook Android SDK's com.facebook.share.Sharer (only the Result type the app
// names).
package com.facebook.share;

public interface Sharer {

	/**
	 * What a successful share hands to FacebookCallback.onSuccess.
	 */
	public static final class Result {
	}
}
