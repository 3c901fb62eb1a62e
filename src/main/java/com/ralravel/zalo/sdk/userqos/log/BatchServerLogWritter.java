package com.ralravel.zalo.sdk.userqos.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.ralravel.zalo.sdk.userqos.util.HttpClientRequest;
import com.ralravel.zalo.sdk.userqos.util.Log;
import com.ralravel.zalo.sdk.userqos.util.QOSUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Collects results, each with the params of its time, on a thread of its own and sends them in
 * batches to trackingUrl: a gzipped JSON POST {appId, platform, os, model, conn, mnc, deviceId,
 * logs:[...]}. A batch goes once BATCH_SIZE results wait, BATCH_DELAY after its first one, and
 * on stop().
 */
public class BatchServerLogWritter extends LogWritter {
    private static final int BATCH_SIZE = 20;
    private static final long BATCH_DELAY = 60000L;

    private Context context;
    private String appId;
    private final List<Map<String, Object>> batch = new ArrayList<Map<String, Object>>();
    private HandlerThread thread;
    private Handler handler;
    private final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };

    public BatchServerLogWritter(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    @Override
    public synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new HandlerThread("QOS_LOG", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /** Sends what waits, then ends the writer's thread. */
    @Override
    public synchronized void stop() {
        if (thread == null) {
            return;
        }
        handler.removeCallbacks(flushRunnable);
        handler.post(flushRunnable);
        thread.quitSafely();
        thread = null;
        handler = null;
    }

    /** A result written while the writer is stopped is dropped. */
    @Override
    public synchronized void writeLog(Map<String, Object> log) {
        if (handler == null) {
            return;
        }
        final Map<String, Object> entry = new HashMap<String, Object>(log);
        if (params != null) {
            entry.putAll(params);
        }
        final Handler h = handler;
        h.post(new Runnable() {
            @Override
            public void run() {
                batch.add(entry);
                if (batch.size() >= BATCH_SIZE) {
                    h.removeCallbacks(flushRunnable);
                    flush();
                } else if (batch.size() == 1) {
                    h.postDelayed(flushRunnable, BATCH_DELAY);
                }
            }
        });
    }

    /** On the writer's thread. A batch the server did not take stays for the next one. */
    private void flush() {
        if (batch.isEmpty() || TextUtils.isEmpty(trackingUrl)) {
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("appId", appId);
            body.put("platform", QOSUtils.getPlatform());
            body.put("os", QOSUtils.getOSVersion());
            body.put("model", QOSUtils.getDeviceModel());
            body.put("conn", QOSUtils.getConnectionType(context));
            body.put("mnc", QOSUtils.getMobileNetworkCode(context));
            body.put("deviceId", QOSUtils.getDeviceId(context));
            body.put("logs", QOSUtils.toJSONObject(batch));
            HttpClientRequest request = new HttpClientRequest(HttpClientRequest.Type.POST, trackingUrl);
            request.addHeader("Content-Type", "application/json");
            request.gzip = true;
            request.setBody(body.toString());
            if (request.getText() != null) {
                batch.clear();
            }
        } catch (Exception e) {
            Log.e(e);
        }
    }
}
