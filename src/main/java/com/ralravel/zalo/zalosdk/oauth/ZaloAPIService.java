/*
 * Fetches Open API data (the user profile and the friend list) on a background AsyncTask, after
 * making sure a usable access token exists. getProfile and getFriendList build an unsigned GET
 * request and hand it to UserTask. Its doInBackground calls getAccessToken, which either reuses
 * the token cached in OauthStorage or exchanges the SDK's OAuth code for a new one, and then signs
 * and sends the request. The result reaches the caller's ZaloOpenAPICallback in onPostExecute.
 * Failures come back as JSON with a negative "error" code rather than as exceptions.
 */
package com.ralravel.zalo.zalosdk.oauth;

import android.content.Context;
import android.os.AsyncTask;

import com.ralravel.zalo.zalosdk.core.helper.AppInfo;
import com.ralravel.zalo.sdk.userqos.util.HttpClientRequest;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class ZaloAPIService {

	public static final String UTF8 = "UTF-8";
	private OauthStorage mStorage = null;

	/**
	 * The host comes from the system property zalo.openapi.url when it is set. Profile and
	 * friend-list requests both go to this one endpoint and differ only by their act parameter.
	 */
	private String mUrl = System.getProperty("zalo.openapi.url", "https://openapi.zaloapp.com") + "/query";

	WeakReference<ZaloOpenAPICallback> mOpenAPICallack;
	protected WeakReference<Context> mWeakContext;
	protected WeakReference<ZaloPluginCallback> mCallback;


	ZaloAPIService(OauthStorage storage) {
		this.mStorage = storage;
	}
	/**
	 * This may make a blocking HTTP call, so it runs on the task's worker thread. It returns the
	 * cached token while expires_in, an absolute epoch-millisecond time, is at or after now. A
	 * missing or unparsable stored token falls through to the code exchange.
	 */
	final JSONObject getAccessToken(Context context) {

		JSONObject json=null;
		JSONObject jsonAccessToken = null;
		try {
			jsonAccessToken = new JSONObject(mStorage.getAccessToken());
		} catch (Exception e) {
		}

		if (jsonAccessToken != null) {
			try {
				long expire_time = jsonAccessToken.getLong("expires_in");
				if(expire_time >= System.currentTimeMillis()){
					json = jsonAccessToken;
				}
			} catch (Exception e) {
				// No readable expiry: keep using the stored token
				json = jsonAccessToken;
			}
		}

		if (json == null) {
			HttpClientRequest request = new HttpClientRequest(HttpClientRequest.Type.POST, System.getProperty("zalo.oauth.url", "https://oauth.zaloapp.com") + "/v2/mobile/access_token");
			request.addQueryParams("code", ZaloSDK.Instance.getOAuthCode());
			request.addQueryParams("pkg_name", AppInfo.getPackageName(context));
			request.addQueryParams("sign_key", AppInfo.getApplicationHashKey(context));
			request.addQueryParams("app_id", ZaloSDK.Instance.getAppID() + "");
			request.addQueryParams("version", ZaloSDK.Instance.getVersion());

			json = request.getJSON();

			if(json!=null){
				try {
					// A response without an error field reads as -1 and is returned unchanged and
					// uncached, so the task treats it as a failure. A code of zero or more counts
					// as success, and the token is taken from data.
					int errorCode = json.optInt("error",-1);
					if(errorCode >= 0){
						json = json.optJSONObject("data");
						if (json != null) {
							json.put("error", 0);
						}
					}else{
						return json;
					}
				} catch (JSONException e) {
				}

				// For example, a token fetched at 1,000,000 ms gets expires_in 2,800,000, and
				// later calls reuse it until that moment.
				if(json != null) {
					try {
						// Cache the token for 30 minutes
						json.put("expires_in",System.currentTimeMillis() + 1800000L);
						mStorage.setAccessToken(json.toString());
					} catch (JSONException e) {
					}
				}
			}
		}
		return json;
	}

	void getProfile(Context ctx,ZaloOpenAPICallback resultCallBack) {
        // One shared field holds the latest callback, and each task keeps the one set when it
        // was created. Held weakly, so a collected callback just drops the result.
        mOpenAPICallack = new WeakReference<ZaloOpenAPICallback>(resultCallBack);
		final HttpClientRequest request = new HttpClientRequest(HttpClientRequest.Type.GET, mUrl);
		request.addQueryParams("act", "profile");

		new UserTask(ZaloAPIService.this,ctx).execute(request);
	}

	/**
	 * page is sent as pos and count as count.
	 */
	void getFriendList(Context ctx,int page,int count,ZaloOpenAPICallback resultCallBack) {
        mOpenAPICallack = new WeakReference<ZaloOpenAPICallback>(resultCallBack);
		final HttpClientRequest request = new HttpClientRequest(HttpClientRequest.Type.GET, mUrl);
		request.addQueryParams("act", "lstfri");
		request.addQueryParams("pos", page + "");
		request.addQueryParams("count", count+ "");

		new UserTask(this, ctx).execute(request);
	}

	/**
	 * Each task copies the service's current callback in its constructor. A later call that
	 * replaces the shared field therefore does not redirect this task's result.
	 */
	static class UserTask extends AsyncTask<HttpClientRequest, Void, JSONObject>{
	    final ZaloAPIService service;
	    Context ctx;
	    final WeakReference<ZaloOpenAPICallback> mTaskCallback;
	    UserTask(ZaloAPIService service, Context ctx){
	        this.service = service;
	        this.ctx = ctx;
	        this.mTaskCallback = service.mOpenAPICallack;
	    }

	    @Override
	    protected void onPostExecute(JSONObject result) {
	        // A null result, for instance when getJSON returns nothing, is dropped without calling
	        // back.
	        if (result == null) return;
	        try {
	            if ((mTaskCallback != null) && (mTaskCallback.get() != null)) {
	                mTaskCallback.get().onResult(result);
	            } else if ((mTaskCallback != null) && (mTaskCallback.get() != null))
	                mTaskCallback.get().onResult(new JSONObject("{\"error\":-1112}"));
	        }catch (Exception ex){}
	    }

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	    }

	    @Override
	    protected JSONObject doInBackground(HttpClientRequest... params) {
	        HttpClientRequest req = params[0];
	        JSONObject json=null;
	        // Without an OAuth code no token can be obtained, so the task answers with error -1004
	        // and makes no network call.
	        if (ZaloSDK.Instance.getOAuthCode() != null && !ZaloSDK.Instance.getOAuthCode().equals("")) {
	            JSONObject jsonAccessToken = service.getAccessToken(ctx);

	            if(jsonAccessToken == null) {
					try {
						json = new JSONObject("{\"error\":-1008}");
					} catch (JSONException ex) {
						ex.printStackTrace();
						return null;
					}
					return json;
				}
	            // A negative code means the token exchange failed, and that server response is
	            // passed straight to the callback.
	            int errCode = jsonAccessToken.optInt("error", -1);

	            if (errCode < 0)
	                return jsonAccessToken;

	            // The request is signed here, once the token is known, which is why the callers
	            // build it without credentials.
	            req.addQueryParams("appid",  ZaloSDK.Instance.getAppID() + "");
	            req.addQueryParams("accessTok", jsonAccessToken.optString("access_token"));
	            req.addQueryParams("version", "3");

	            json = req.getJSON();

	        } else {
				try {
					json = new JSONObject("{\"error\":-1004}");
				} catch (JSONException ex) {
					ex.printStackTrace();
					return null;
				}
				return json;

	        }

	        return json;
	    }

	}

}
