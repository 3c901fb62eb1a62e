package com.ralravel.zalo.sdk.userqos.log;

import java.util.Map;

/**
 * Where test results go. TestManager sets trackingUrl from the config and, before each result,
 * params (the identity of device and user).
 */
public abstract class LogWritter {
    public String trackingUrl;
    public Map<String, Object> params;

    public abstract void start();

    public abstract void stop();

    public abstract void writeLog(Map<String, Object> log);
}
