// Stand-in for the Facebook Android SDK's com.facebook.FacebookException (the type the app's
// FacebookCallback receives).
package com.facebook;

public class FacebookException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
