/*
 * Builds a streaming test from JSON: beyond the base Test fields it reads a URL, an expected
 * status code, expected content and total lengths, a start and end value, and the status codes
 * that end the test. getCMD returns 6.
 */
package com.ralravel.zalo.sdk.userqos.test;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamingTest extends Test {
    public long end;
    public long expectedContentLength;
    public long expectedTotalLength;
    public int expectedStatusCode;
    public Integer[] endTestStatusCode;
    public long start;
    public String url = "";

    public StreamingTest(JSONObject jsonObject) {
        super(jsonObject);
        JSONArray array = jsonObject.optJSONArray("endTestStatusCode");
        if (array != null) {
            this.endTestStatusCode = new Integer[array.length()];
            for (int i = 0; i < array.length(); i++) {
                this.endTestStatusCode[i] = array.optInt(i);
            }
        }
        this.expectedTotalLength = jsonObject.optLong("expectedTotalLength");
        this.expectedContentLength = jsonObject.optLong("expectedContentLength");
        this.expectedStatusCode = jsonObject.optInt("expectedStatusCode");

        // start and end default to 0 when absent, as do the expected lengths and status code read
        // above.
        this.start = jsonObject.optLong("start");
        this.end = jsonObject.optLong("end");

        this.url = jsonObject.optString("url", "");
    }

    public static int getCMD() {
        return 6;
    }
}
