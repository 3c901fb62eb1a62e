package com.valteno;

import java.security.Security;

/**
 * The host's part under Robolectric: Android has no SunJCE, so "RSA" must be Bouncy Castle's
 * RSA without padding, as on a device.
 */
public class TestHost {
	public static void start() {
		Security.removeProvider("SunJCE");
	}
}
