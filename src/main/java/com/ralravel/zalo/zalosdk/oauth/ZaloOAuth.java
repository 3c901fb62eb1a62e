/*
 * Abstract entry point for the SDK's login and Open API features. Implementations run
 * authentication through activities, expose the session's OAuth code, user id and app settings,
 * and serve profile and friend-list queries. Callers reach the implementation in use through the
 * static Instance field.
 */
package com.ralravel.zalo.zalosdk.oauth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

public abstract class ZaloOAuth {

	/**
	 * Nothing in this class assigns this field, so it stays null until a subclass or other code
	 * sets it.
	 */
	public static ZaloOAuth Instance;
	/**
	 * Starts as a default LocalizedString, so getLocalizedString returns non-null until
	 * setLocalizedString replaces it. That setter stores whatever it is given, null included.
	 */
	private LocalizedString mLocalizedString = new LocalizedString();
	protected ZaloOAuth() {
		
	}

	protected abstract void initialize(Application application);
			
	public abstract void authenticate(Activity activity, OAuthCompleteListener listener);

	public abstract void authenticate(Activity activity, LoginVia loginvia, OAuthCompleteListener listener);
	public abstract void unauthenticate();

	public abstract void getProfile(final Context ctx, final ZaloOpenAPICallback listener);
	public abstract void getFriendList(final Context ctx, int offset,
			int limit, final ZaloOpenAPICallback listener);


	public abstract boolean isAuthenticate(ValidateOAuthCodeCallback listener);
	public abstract String getPrivateKey();
	public abstract String getSDKId();

	public abstract String getOAuthCode();
	public abstract String getLastestLoginChannel();
	public LocalizedString getLocalizedString(){
		return  mLocalizedString;
	}

	public void setLocalizedString(LocalizedString strings){
		mLocalizedString = strings;
	}
	public abstract String getVersion();
	public abstract long getAppID();

	public abstract long getZaloId();
	public abstract String getZaloDisplayname();

	public abstract String getDeviceId();
	public abstract void requestPermissions(Activity activity, Enum<Permissions> permission, OAuthCompleteListener listener);
	public abstract boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data);
	public abstract void setLogLevel(int level);
	
}
