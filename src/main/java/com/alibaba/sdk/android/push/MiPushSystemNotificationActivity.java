/*
 * Handles a click on a Xiaomi system notification by reading the intent's "body" extra as JSON and
 * calling the subclass's onMiPushSysNoticeOpened with its title, content and an extras map. For
 * type 1 the map comes from parsing the "ext" field as JSON. For type 2 it is empty. Any other
 * type gets no callback.
 */
package com.alibaba.sdk.android.push;

import android.content.Intent;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.push.common.util.JSONUtils;
import com.taobao.agoo.BaseNotifyClickActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * only handle mipush sys notification click event, when target activity launched through push receiver, msg will be provided in intent body.
 * @deprecated
 */
@Deprecated
public abstract class MiPushSystemNotificationActivity extends BaseNotifyClickActivity {
    static final String TAG = "MiPushSysNotice";
    static AmsLogger logger = AmsLogger.getLogger(TAG);

    /**
     * callback of push message click.
     */
    protected abstract void onMiPushSysNoticeOpened(String title, String summary, Map<String, String> extMap);

    @Override
    public void onMessage(Intent intent) {

        String msg = intent.getStringExtra("body");
        logger.i("[AMS]Receive notification, body: "+msg);

        try {
            JSONObject jsonBody = new JSONObject(msg);
            Map<String, String> params = JSONUtils.toMap(jsonBody);
            String title = params.get("title");
            String summary = params.get("content");
            // A missing or non-numeric "type" throws NumberFormatException, which is caught below,
            // so no callback is made.
            Integer type = new Integer(params.get("type"));
            String ext = null;
            Map<String, String> extMap = null;
            if (1 == type) {
                ext = params.get("ext");
                // A missing "ext" becomes an empty string, which JSONObject rejects, so the
                // JSONException catch ends handling without a callback.
                jsonBody = new JSONObject(ext == null ? "" : ext);
                extMap = JSONUtils.toMap(jsonBody);
                this.onMiPushSysNoticeOpened(title, summary, extMap);
            } else if (2 == type) {
                // Type 2 carries no extras, so the callback receives an empty map rather than
                // null.
                extMap = new HashMap<String, String>();
                this.onMiPushSysNoticeOpened(title, summary, extMap);
            }
        } catch (JSONException e) {
            logger.e("Parse json error, " + e);
        } catch (NumberFormatException e) {
            logger.e("Parse type error, " + e);
        }
    }
}
