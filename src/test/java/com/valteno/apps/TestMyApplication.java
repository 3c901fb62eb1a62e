package com.valteno.apps;

import com.valteno.TestHost;

/**
 * The app as the test host installs it: Robolectric starts this Test-named subclass in place of
 * the manifest's MyApplication, so the host's part (TestHost.install) comes before the app's start.
 */
public class TestMyApplication extends MyApplication {
	@Override
	public void onCreate() {
		TestHost.install(this);
		super.onCreate();
	}
}
