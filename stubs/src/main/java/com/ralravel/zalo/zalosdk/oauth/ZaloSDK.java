// Stand-in for the Zalo SDK's ZaloSDK (com.ralravel.zalo.zalosdk.oauth.ZaloSDK), the concrete
// ZaloOAuth, which the bundled copy does not hold; only what ZaloOAuth declares.
package com.ralravel.zalo.zalosdk.oauth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ralravel.zalo.sdk.userqos.util.Log;

import java.util.UUID;

/**
 * The Zalo service's entry. No Zalo app or login page is reachable here: authenticate signs in
 * at once, as a login page would, with an OAuth code made on the device; extra permissions are
 * refused. Profile and friend list go through the bundled ZaloAPIService to the Zalo servers (or
 * their stand-in).
 */
public class ZaloSDK extends ZaloOAuth {

	public static final ZaloSDK Instance = new ZaloSDK();

	static {
		ZaloOAuth.Instance = Instance;
	}

	private final String deviceId = UUID.randomUUID().toString();
	private Application application;
	private String oauthCode;
	private String channel = "";
	private OauthStorage storage;
	private ZaloAPIService apiService;

	private ZaloSDK() {
	}

	@Override
	protected void initialize(Application application) {
		this.application = application;
	}

	@Override
	public void authenticate(Activity activity, OAuthCompleteListener listener) {
		authenticate(activity, LoginVia.APP_OR_WEB, listener);
	}

	@Override
	public void authenticate(Activity activity, LoginVia loginvia, OAuthCompleteListener listener) {
		initialize(activity.getApplication());
		oauthCode = UUID.randomUUID().toString().replace("-", "");
		channel = loginvia.name();
		if (listener != null) {
			listener.onGetOAuthComplete(getZaloId(), oauthCode, channel);
		}
	}

	/** Forgets the code and the stored access token. */
	@Override
	public void unauthenticate() {
		oauthCode = null;
		if (storage != null) {
			storage.setAccessToken("");
		}
	}

	private synchronized ZaloAPIService api(Context ctx) {
		if (apiService == null) {
			storage = new OauthStorage(ctx.getApplicationContext());
			apiService = new ZaloAPIService(storage);
		}
		return apiService;
	}

	@Override
	public void getProfile(Context ctx, ZaloOpenAPICallback listener) {
		api(ctx).getProfile(ctx, listener);
	}

	@Override
	public void getFriendList(Context ctx, int offset, int limit, ZaloOpenAPICallback listener) {
		api(ctx).getFriendList(ctx, offset, limit, listener);
	}

	@Override
	public boolean isAuthenticate(ValidateOAuthCodeCallback listener) {
		boolean validated = oauthCode != null;
		if (listener != null) {
			listener.onValidateComplete(validated, validated ? 0 : -1004, getZaloId(), oauthCode);
		}
		return validated;
	}

	/** The stand-in holds no app key. */
	@Override
	public String getPrivateKey() {
		return "";
	}

	@Override
	public String getSDKId() {
		return "zalosdk-standin";
	}

	@Override
	public String getOAuthCode() {
		return oauthCode;
	}

	@Override
	public String getLastestLoginChannel() {
		return channel;
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	/** No Zalo app id is configured for the app. */
	@Override
	public long getAppID() {
		return 0L;
	}

	/** The login page reports no user id or name to the stand-in; getProfile has them. */
	@Override
	public long getZaloId() {
		return 0L;
	}

	@Override
	public String getZaloDisplayname() {
		return "";
	}

	@Override
	public String getDeviceId() {
		return deviceId;
	}

	@Override
	public void requestPermissions(Activity activity, Enum<Permissions> permission, OAuthCompleteListener listener) {
		if (listener != null) {
			listener.onAuthenError(-1, "permissions are not granted by the stand-in");
		}
	}

	/** Nothing is started for a result. */
	@Override
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void setLogLevel(int level) {
		Log.setLogLevel(level);
	}
}
