/*
 * Stand-in for the push SDK's do-not-disturb manager (com.alibaba.sdk.android.push.impl.
 * DoNotDisturbManager). A window is set only through the push service's setDoNotDisturb, which
 * the app never calls, so no window is ever on.
 */
package com.alibaba.sdk.android.push.impl;

public class DoNotDisturbManager {
	private static final DoNotDisturbManager instance = new DoNotDisturbManager();

	public static DoNotDisturbManager getInstance() {
		return instance;
	}

	public boolean isDoNotDisturbNow() {
		return false;
	}
}
