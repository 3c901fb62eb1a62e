/*
 * Handles an incoming push intent by checking its "id" and "body" extras, parsing the JSON body
 * into a string map and dispatching on its numeric "type". Type 1 becomes a notification that is
 * either shown or only handed to the app, and type 2 becomes a custom message passed to onMessage.
 * Before dispatch it drops messages that arrive inside the do-not-disturb window and copies the
 * intent's "task_id" and "extData" into the map. Built messages are reported as arrived before the
 * callbacks run. Subclasses learn about messages by overriding the empty protected hooks.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxService;
import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxServiceFactory;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.alibaba.sdk.android.push.report.PushArriveReporter;
import com.alibaba.sdk.android.push.common.util.JSONUtils;
import com.alibaba.sdk.android.push.impl.DoNotDisturbManager;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.alibaba.sdk.android.push.notification.NotificationMessage;
import com.alibaba.sdk.android.push.notification.NotificationHandler;
import com.alibaba.sdk.android.push.notification.ForegroundChecker;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends AgooMessageReceiver {
    public static final String TAG = "MPS:MessageReceiver";
    static AmsLogger logger = AmsLogger.getLogger(TAG);
    /**
     * One handler per receiver instance, used to display every type 1 notification this receiver
     * shows.
     */
    private NotificationHandler messageNotification = new NotificationHandler();

    /**
     * 通知展示
     */
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    /**
     * 应用处于前台时通知到达回调
     */
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
    }

    /**
     * 通知打开回调
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    /**
     * 无动作通知点击回调
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    /**
     * 删除处理
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
    }

    /**
     * 消息回调
     */
    protected void onMessage(Context context, CPushMessage message) {
    }

    /**
     * No-op, so connection changes are ignored unless a subclass overrides this.
     */
    @Override
    protected void onConnectionStatusChanged(boolean b) {

    }


    /**
     * Arrival reports go through a reporter obtained per context; when getInstance yields null the
     * report is skipped without error.
     */
    private void reportPushArrive(Context context, String deviceId, String messageId, int type) {
        PushArriveReporter pushArriveReporter = PushArriveReporter.getInstance(context);
        if (pushArriveReporter != null) {
            pushArriveReporter.report(deviceId, messageId, type);
        }
    }

    @Override
    public void onHandleCall(Context context, Intent intent) {
        try {
            logger.d("handle message");
            String messageId = intent.getStringExtra("id");
            logger.d("messageId:" + messageId);
            // A message without an id is dropped before its body is read, so it gets no callback
            // and no arrival report.
            if (StringUtil.isEmpty(messageId)) {
                logger.e("Null messageId!");
                return;
            }
            String body = intent.getStringExtra("body");
            String taskId = intent.getStringExtra("task_id");
            String extData = intent.getStringExtra("extData");
            logger.i("[AMS]msg receive:" + body);
            if (StringUtil.isEmpty(body)) {
                logger.e("json body is Empty!");
                return;
            }
            // If the body is not valid JSON, params stays null and reading "type" below throws,
            // which ends handling through that step's catch.
            Map<String, String> params = null;
            JSONObject jsonBody;
            try {
                jsonBody = new JSONObject(body);
                params = JSONUtils.toMap(jsonBody);
            } catch (JSONException e) {
                logger.e("Parse json error:", e);
            }
            int type = 0;
            try {
                // A missing or non-numeric "type" drops the message here; for example "1" gives 1,
                // while "abc" or an absent key reaches the catch and returns.
                type = Integer.parseInt(params.get("type"));
            } catch (Throwable t) {
                logger.e("Wrong message Type Define!", t);
                return;
            }

            // The window is checked only after the type parses and before any arrival report, so
            // messages dropped here are never reported as arrived.
            if (DoNotDisturbManager.getInstance().isDoNotDisturbNow()) {
                logger.d("[AMS]Push received in DoNotDisturb time window, ignored.");
                return;
            }
            // These intent extras overwrite same-named keys from the body.
            params.put("task_id", taskId);
            params.put("extData", extData);

            SecurityBoxService secService = SecurityBoxServiceFactory.getSecurityBoxService();
            switch (type) {
                case 1: {
                    try {
                        String appKey = secService.getAppKey();
                        NotificationMessage msg = NotificationHandler.buildNotification(context, params, appKey, messageId);
                        if (msg != null) {
                            if (secService != null) {
                                reportPushArrive(context, secService.getMpsDeviceId(), msg.getMessageId(), type);
                            }
                            // Silent messages, and any message while the app is in the background,
                            // get a system notification plus onNotification; a non-silent message
                            // in the foreground skips the notification and only calls
                            // onNotificationReceivedInApp with its open type, activity and URL.
                            if (msg.isSilent() || !ForegroundChecker.isForeground(context)) {
                                messageNotification.show(context, msg);
                                //notification to caller
                                onNotification(context, msg.getTitle(), msg.getContent(), msg.getExtras());
                            } else {
                                logger.i("do not build notification when app in foreground");
                                //notification to caller
                                onNotificationReceivedInApp(context, msg.getTitle(), msg.getContent(), msg.getExtras(), msg.getOpenType(), msg.getOpenActivity(), msg.getOpenUrl());
                            }
                        } else {
                            // A null build result means no arrival report and no callback for this
                            // message.
                            logger.e("Notify title is null or server push data Error appId =  "
                                    + appKey);
                        }

                    } catch (RuntimeException e) {
                        logger.e("Notify message error:", e);
                    }

                    break;
                }
                case 2: {
                    String appKey = secService.getAppKey();
                    CPushMessage msg = null;
                    try {
                        // A null result ends handling with no arrival report and no onMessage
                        // call.
                        msg = NotificationHandler.buildCustomMessage(params, appKey, messageId);
                        if (msg != null) {
                            //上报消息到达日志
                            if (secService != null) {
                                reportPushArrive(context, secService.getMpsDeviceId(), msg.getMessageId(), type);
                            }
                        } else {
                            return;
                        }
                        // This logging has its own catch, so a failure reading the device id or
                        // writing the log still lets onMessage run.
                        try {
                            String deviceId = secService.getMpsDeviceId();
                            logger.i("messageId=" + msg.getMessageId() + ";appId=" + msg.getAppId()
                                + ";deviceId=" + deviceId + ";messageType=msg", null, 1);
                        } catch (Throwable e) {
                            logger.e("ut log error", e);
                        }
                        onMessage(context, msg);
                    } catch (Throwable t) {
                        logger.e("Custom message parse error:", t);
                    }

                    break;

                }
                // Types other than 1 and 2 are only logged; the do-not-disturb check and extras
                // merge have already run by this point.
                default: {
                    logger.e("Wrong message Type Define!");

                    break;
                }
            }


        } catch (Throwable e) {
            // Every failure is logged here, so nothing thrown during handling reaches the caller.
            logger.e("onHandleCallException", e);
        }
    }
}
