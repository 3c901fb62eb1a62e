/*
 * Fetches and parses a QoS config on a background thread, then keeps the parsed Config so
 * removeTest can drop ended tests from it. The caller sets params, testClasses and configListener
 * before calling loadConfig. params and testClasses are read when loadConfig is called, but
 * configListener is read only when the answer is delivered. A failed load leaves any earlier
 * config in place.
 */
package com.ralravel.zalo.sdk.userqos.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralravel.zalo.sdk.userqos.test.Test;
import com.ralravel.zalo.sdk.userqos.util.HttpClientRequest;
import com.ralravel.zalo.sdk.userqos.util.Log;
import com.ralravel.zalo.sdk.userqos.util.QOSUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the app's config from the QoS server: GET with the app id, the platform and the params
 * as query, answered {"error":0, "data":{"trackingUrl", "tests":[{"cmd", ...}...]}}. Each test is
 * built by the test class whose static getCMD() equals its "cmd", through its (JSONObject)
 * constructor; a test of no known kind is skipped.
 */
public class DefaultConfigLoader extends ConfigLoader {
    /**
     * The zalo.qos.url system property can replace the base URL; it is read once, when the class
     * loads.
     */
    private static final String CONFIG_URL = System.getProperty("zalo.qos.url", "https://qos.zaloapp.com") + "/userqos/getconfig";

    private Context context;
    private Config config;
    /**
     * Bound to the main looper, so the listener call and the write to config both happen on the
     * main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public DefaultConfigLoader(Context context, String appId) {
        // Keeps the application context, so the background thread does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    /**
     * Fetches on a thread of its own and answers the listener on the main thread.
     */
    @Override
    public void loadConfig() {
        // The fields are copied into final locals for the anonymous Runnable, so changing the
        // fields later does not affect a fetch that is already running.
        final Map<String, Object> params = this.params;
        final List<Class<? extends Test>> testClasses = this.testClasses;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClientRequest request = new HttpClientRequest(HttpClientRequest.Type.GET, CONFIG_URL);
                request.addQueryParams("appId", appId);
                request.addQueryParams("platform", QOSUtils.getPlatform());
                request.addQueryParams("os", QOSUtils.getOSVersion());
                request.addQueryParams("conn", QOSUtils.getConnectionType(context));
                if (params != null) {
                    for (Map.Entry<String, Object> param : params.entrySet()) {
                        // String.valueOf turns a null value into the text "null" rather than
                        // skipping it.
                        request.addQueryParams(param.getKey(), String.valueOf(param.getValue()));
                    }
                }
                JSONObject json = request.getJSON();
                // No answer or no "error" counts as -1.
                final int error = json == null ? -1 : json.optInt("error", -1);
                final Config loaded = error == 0 ? parse(json.optJSONObject("data"), testClasses) : null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener set, the loaded config is not stored either, so
                        // removeTest has nothing to act on.
                        if (configListener == null) {
                            return;
                        }
                        if (loaded == null) {
                            configListener.onFailLoadConfig(error == 0 ? -1 : error);
                        } else {
                            config = loaded;
                            configListener.onSuccessLoadConfig(loaded);
                        }
                    }
                });
            }
        }, "QOS_CONFIG").start();
    }

    private static Config parse(JSONObject data, List<Class<? extends Test>> testClasses) {
        if (data == null || testClasses == null) {
            return null;
        }
        Config config = new Config();
        config.trackingUrl = data.optString("trackingUrl", "");
        JSONArray tests = data.optJSONArray("tests");
        // A missing "tests" array still yields a Config with no tests, and that counts as success.
        for (int i = 0; tests != null && i < tests.length(); i++) {
            JSONObject json = tests.optJSONObject(i);
            for (Class<? extends Test> testClass : testClasses) {
                try {
                    // getCMD is called as a static method through a null receiver. A missing "cmd"
                    // reads as 0 through optInt, so it matches a class whose getCMD is 0.
                    if (json != null && (Integer) testClass.getMethod("getCMD").invoke(null) == json.optInt("cmd")) {
                        config.tests.add(testClass.getConstructor(JSONObject.class).newInstance(json));
                        // The first matching class wins, so the order of testClasses decides
                        // between classes that share a cmd.
                        break;
                    }
                } catch (Exception e) {
                    // A class that lacks getCMD or the (JSONObject) constructor, or whose
                    // constructor throws, is logged. The next class is then tried for the same
                    // test.
                    Log.e(e);
                }
            }
        }
        return config;
    }

    @Override
    public void removeTest(Test test) {
        if (config != null) {
            // Test does not override equals, so this removes the exact instance from the list.
            config.tests.remove(test);
        }
    }
}
