package com.ralravel.zalo.sdk.userqos.test;

import org.json.JSONObject;

public class PingTest extends Test {
    public String host = "";
    /** How long one ping waits for the host, in milliseconds. */
    public int waitTime;

    public PingTest(JSONObject jsonObject) {
        super(jsonObject);
        this.host = jsonObject.optString("host", "");
        this.waitTime = jsonObject.optInt("waitTime", 3000);
    }

    public static int getCMD() {
        return 3;
    }
}
