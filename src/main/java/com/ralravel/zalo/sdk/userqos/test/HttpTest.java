/*
 * Builds an HTTP test from JSON, adding to the base Test fields the method, the URL, the expected
 * status code and content length, and the status codes that end the test. getCMD returns 1.
 */
package com.ralravel.zalo.sdk.userqos.test;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpTest extends Test {
    public String method = "";
    public String url = "";
    public Integer[] endTestStatusCode;
    public int expectedContentLength;
    public int expectedStatusCode;

    public HttpTest(JSONObject jsonObject) {
        super(jsonObject);

        JSONArray array = jsonObject.optJSONArray("endTestStatusCode");
        if (array != null) {
            this.endTestStatusCode = new Integer[array.length()];
            for (int i = 0; i < array.length(); i++) {
                // optInt turns a non-numeric entry into 0; with no array at all the field stays
                // null.
                this.endTestStatusCode[i] = array.optInt(i);
            }
        }
        this.expectedContentLength = jsonObject.optInt("expectedContentLength");
        this.expectedStatusCode = jsonObject.optInt("expectedStatusCode");
        this.method = jsonObject.optString("method", "");
        this.url = jsonObject.optString("url", "");
    }

    public static int getCMD() {
        return 1;
    }
}
