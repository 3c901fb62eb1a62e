/*
 * Registers the app with Firebase Cloud Messaging on a background thread and passes the resulting
 * token on. register starts a thread that, only in the main process, first uses checkDevice to
 * confirm the required receivers, services and the package's C2D_MESSAGE permission are declared,
 * then uses isFirebaseLoaded to confirm the Firebase classes are present. If both checks pass, it
 * builds FirebaseOptions from the sender and application ids, initializes FirebaseApp, fetches the
 * instance token and hands it to AgooFirebaseInstanceIDService.reportGcmToken. Every failure is
 * logged inside the thread and never reaches the caller.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.push.AgooFirebaseInstanceIDService;
import com.alibaba.sdk.android.push.common.util.AppInfoUtil;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;

public class GcmRegister {

    public static final String TAG = "MPS:GcmRegister";
    static AmsLogger logger = AmsLogger.getLogger(TAG);
    private static final String C2D_MESSAGE_PERMISSION = ".permission.C2D_MESSAGE";
    private static final String AGOO_FIREBASE_MESSAGING_SERVICE = "com.alibaba.sdk.android.push.AgooFirebaseMessagingService";
    private static final String AGOO_FIREBASE_INSTANCE_ID_SERVICE = "com.alibaba.sdk.android.push.AgooFirebaseInstanceIDService";
    private static final String FIREBASE_INSTANCE_ID_INTERNAL_RECEIVER = "com.google.firebase.iid.FirebaseInstanceIdInternalReceiver";
    private static final String FIREBASE_INSTANCE_ID_RECEIVER = "com.google.firebase.iid.FirebaseInstanceIdReceiver";
    private static final String FIREBASE_APP = "com.google.firebase.FirebaseApp";

    /**
     * 注册是否可用
     *
     * @param context
     * @return true：可用  false：不可用
     */
    static boolean checkDevice(Context context) {
        // Checks stop at the first missing item, so only that one is logged; if both receivers are
        // missing, only FirebaseInstanceIdReceiver is reported.
        if (!AppInfoUtil.isComponentExists(context, FIREBASE_INSTANCE_ID_RECEIVER, "receiver")) {
            logger.e("[AMS]" + FIREBASE_INSTANCE_ID_RECEIVER + "未配置");
            return false;
        }
        if (!AppInfoUtil.isComponentExists(context, FIREBASE_INSTANCE_ID_INTERNAL_RECEIVER, "receiver")) {
            logger.e("[AMS]" + FIREBASE_INSTANCE_ID_INTERNAL_RECEIVER + "未配置");
            return false;
        }
        if (!AppInfoUtil.isComponentExists(context, AGOO_FIREBASE_INSTANCE_ID_SERVICE, "service")) {
            logger.e("[AMS]" + AGOO_FIREBASE_INSTANCE_ID_SERVICE + "未配置");
            return false;
        }
        if (!AppInfoUtil.isComponentExists(context, AGOO_FIREBASE_MESSAGING_SERVICE, "service")) {
            logger.e("[AMS]" + AGOO_FIREBASE_MESSAGING_SERVICE + "未配置");
            return false;
        }
        // The permission name is built from the package name, so for package com.example the check
        // is for com.example.permission.C2D_MESSAGE.
        if (!AppInfoUtil.isPermissionGranted(context, context.getPackageName() + C2D_MESSAGE_PERMISSION)) {
            logger.e("[AMS]" + context.getPackageName() + C2D_MESSAGE_PERMISSION + "未配置");
            return false;
        }
        return true;
    }

    /**
     * 判断 FireBase 是否已加载。
     *
     * @return FireBase 已加载则返回 true，否则返回 false。
     */
    static boolean isFirebaseLoaded() {
        try {
            // Only the presence of the class is tested; a ClassNotFoundException is logged and
            // turned into false.
            Class.forName(FIREBASE_APP);
            return true;
        } catch (ClassNotFoundException e) {
            logger.e("firebase 未加载", e);
        }
        return false;
    }

    public static void register(final Context context, final String sendId, final String applicationId) {
        // The work runs on a new thread so register returns at once, with no result or error for
        // the caller.
        new Thread() {
            @Override
            public final void run() {
                try {
                    // In any other process nothing is registered.
                    if (AppInfoUtil.isMainProcess(context)) {
                        if (!checkDevice(context)) {
                            return;
                        }

                        if (!isFirebaseLoaded()) {
                            return;
                        }

                        FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
                        builder.setGcmSenderId(sendId);
                        builder.setApplicationId(applicationId);
                        FirebaseOptions firebaseOptions = builder.build();
                        try {
                            // An initialization failure is only logged, so the token is still
                            // requested from whatever FirebaseApp already exists.
                            FirebaseApp.initializeApp(context.getApplicationContext(), firebaseOptions);
                        } catch (Throwable th) {
                            logger.e("initializeApp occur error!", th);
                        }

                        // getToken can return null when no token is available yet, and that null
                        // is still logged and reported.
                        String token = FirebaseInstanceId.getInstance().getToken();

                        logger.d("token from register: " + token);

                        AgooFirebaseInstanceIDService.reportGcmToken(context, token);
                    }
                } catch (Throwable e) {
                    logger.e("register error!", e);
                }
            }
        }.start();
    }
}
