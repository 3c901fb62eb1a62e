package com.ralravel.zalo.sdk.userqos.test;

import org.json.JSONObject;

public class TraceRouteTest extends Test {
    public String host = "";
    /** The most hops tried before the host counts as unreachable. */
    public int maxHops;
    /** How long each hop waits, in milliseconds. */
    public int waitTime;

    public TraceRouteTest(JSONObject jsonObject) {
        super(jsonObject);
        this.host = jsonObject.optString("host", "");
        this.maxHops = jsonObject.optInt("maxHops", 30);
        this.waitTime = jsonObject.optInt("waitTime", 3000);
    }

    public static int getCMD() {
        return 4;
    }
}
