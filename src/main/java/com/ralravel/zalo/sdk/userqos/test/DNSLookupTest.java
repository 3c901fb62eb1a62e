/*
 * Reads a DNS lookup test's host and waitTime from JSON on top of the base Test fields; getCMD
 * returns its command code, 5.
 */
package com.ralravel.zalo.sdk.userqos.test;

import org.json.JSONObject;

public class DNSLookupTest extends Test {
    public String host = "";
    public double waitTime;

    public DNSLookupTest(JSONObject jsonObject) {
        super(jsonObject);
        this.host = jsonObject.optString("host", "");
        this.waitTime = (double) jsonObject.optLong("waitTime", 0);
    }

    public static int getCMD() {
        return 5;
    }
}
