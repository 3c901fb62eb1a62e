package com.ralravel.zalo.sdk.userqos.test;

import org.json.JSONObject;

/**
 * One test of a QoS config: its id, how often it runs (period, seconds; 0 or less runs it once),
 * until when (endDate, epoch seconds) and how many passes a run makes (loop). Each kind adds its
 * own keys and a static getCMD() giving the config's "cmd" for it.
 */
public abstract class Test {
    public String id = "";
    public long period;
    public long endDate;
    public int loop;

    public Test(JSONObject jsonObject) {
        this.id = jsonObject.optString("id", "");
        this.period = jsonObject.optLong("period", 0);
        this.endDate = jsonObject.optLong("endDate", 0);
        this.loop = jsonObject.optInt("loop", 1);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + id;
    }
}
