/*
 * Requests an activation code for phone registration or password reset on a background thread and
 * hands the outcome to a callback on the main thread. doInBackground first builds a failure
 * response. It then either answers a fixed test number locally or POSTs the phone, region,
 * forgot-password flag, app identity and device details as query parameters. Fields from the JSON
 * reply (error code, message, token) are written over that default response. onPostExecute gives
 * the result to the callback and then drops it. Request and Response are plain holders shared with
 * callers in this package.
 */
package com.ralravel.zalo.zalosdk.oauth.register;

import android.content.Context;
import android.os.AsyncTask;

import com.ralravel.zalo.zalosdk.core.helper.AppInfo;
import com.ralravel.zalo.zalosdk.core.helper.Utils;
import com.ralravel.zalo.sdk.userqos.util.HttpClientRequest;
import com.ralravel.zalo.sdk.userqos.util.Log;
import com.ralravel.zalo.zalosdk.oauth.ZaloSDK;

import org.json.JSONObject;

class RequestActivationCodeAsyncTask extends AsyncTask<RequestActivationCodeAsyncTask.Request, Void, RequestActivationCodeAsyncTask.Response> {
    /**
     * The base host can be replaced through the "zalo.oauth.url" system property; without it the
     * default host is used, and the register path is appended in both cases.
     */
    private static final String API_URL = System.getProperty("zalo.oauth.url", "https://oauth.zaloapp.com") + "/v2/mobile/register/req-active-code";

    Callback callback;
    Context ctx;

    RequestActivationCodeAsyncTask(Context ctx, Callback callback) {
        this.ctx = ctx;
        this.callback = callback;
    }

    @Override
    protected Response doInBackground(Request... requestActivationCodeRequests) {
        // Starts as a failure (code -1 with the localized retry text), so an empty argument list,
        // an interrupted test delay or any exception during the request still returns a usable
        // response.
        Response response = new Response() {
            {
                code = -1;
                message = ctx.getString(Utils.getResourceId(ctx, "txt_retry_error", "string"));
            }
        };

        if (requestActivationCodeRequests.length == 0) {
            return response;
        }

        // Only the first request is used; any further arguments are ignored.
        Request req = requestActivationCodeRequests[0];
        // Test number: answers locally with a fixed token after a short delay
        if ("0999666666".equalsIgnoreCase(req.phone)) {
            try {
                Thread.sleep(1000);
                return new Response() {
                    {
                        code = 0;
                        message = "";
                        token = "1234567890";
                    }
                };

            } catch (InterruptedException e) {
                // An interrupted delay returns the default failure response instead of the test
                // token.
                return response;
            }
        }

        try {
            HttpClientRequest httpReq;
            httpReq = new HttpClientRequest(HttpClientRequest.Type.POST, API_URL);
            httpReq.addQueryParams("app_id", "" + ZaloSDK.Instance.getAppID());
            httpReq.addQueryParams("pkg_name", ctx.getPackageName());
            httpReq.addQueryParams("sign_key", AppInfo.getApplicationHashKey(ctx));
            httpReq.addQueryParams("zdId", ZaloSDK.Instance.getDeviceId());
            httpReq.addQueryParams("sdkId", ZaloSDK.Instance.getSDKId());
            httpReq.addQueryParams("conn", Utils.getConnectionType(ctx));
            httpReq.addQueryParams("mod", Utils.getDeviceModel());
            httpReq.addQueryParams("heap", Utils.getHeapSize());
            httpReq.addQueryParams("deviceWidth", String.valueOf(Utils.getScreenWidth(ctx)));
            httpReq.addQueryParams("deviceHeight", String.valueOf(Utils.getScreenHeight(ctx)));
            httpReq.addQueryParams("imei", Utils.getIMEI(ctx));
            httpReq.addQueryParams("localTime", String.valueOf(System.currentTimeMillis()));
            httpReq.addQueryParams("timeZone", Utils.getTimeZoneString());
            httpReq.addQueryParams("cpuProcessor", Utils.getCPUInfo());
            httpReq.addQueryParams("battery", Utils.getBatteryInfo());

            httpReq.addQueryParams("phone", req.phone);
            httpReq.addQueryParams("regionCode", req.contryCode);
            httpReq.addQueryParams("isForgotPwd", (req.isForgotPwd ? "1" : "0"));
            httpReq.addQueryParams("lang", com.ralravel.zalo.zalosdk.payment.direct.Utils.getLanguage(ctx));

            Log.i("debuglog", "lang submit to server: " + com.ralravel.zalo.zalosdk.payment.direct.Utils.getLanguage(ctx));

            // The call and the parse below may throw; the catch keeps whatever fields were already
            // set, so a failed fetch or a body that is not JSON leaves code -1 and the retry
            // message.
            String rawResponse = httpReq.getText();
            JSONObject jsonResponse = new JSONObject(rawResponse);
            // A reply without "error" reads as -1, and one without "errorMsg" keeps the localized
            // retry text; raw holds the whole body for the caller.
            response.code = jsonResponse.optInt("error", -1);
            response.message = jsonResponse.optString("errorMsg", response.message);
            response.raw = rawResponse;

            JSONObject data = jsonResponse.optJSONObject("data");
            // A token is read for code 0 and also for -1031; for other codes, or when "data" is
            // absent, token stays null, while a "data" object lacking "token" gives an empty
            // string.
            if (response.code == 0 || response.code == -1031) {
                if (data != null) {
                    response.token = data.optString("token", ""); 
                }
            }
        } catch (Exception ex) {
            Log.e(ex);
        }

        return response;
    }

    @Override
    protected void onPostExecute(Response requestActivationCodeResponse) {
        // Runs on the main thread; the callback is cleared after delivery so the task holds no
        // reference to it afterwards.
        super.onPostExecute(requestActivationCodeResponse);
        if (callback != null) {
            callback.onCompleted(requestActivationCodeResponse);
        }
        callback = null;
    }

    interface Callback {
        void onCompleted(Response response);
    }

    static class Request {
        boolean isForgotPwd;
        String contryCode;
        String phone;
    }

    /**
     * code mirrors the server's error field, or -1 when it is missing or the request failed; token
     * is set only for codes 0 and -1031 or by the test number.
     */
    static class Response {
        int code;
        String message;
        String raw;
        String token;

    }
}
