/*
 * Sets up app-wide services when the process starts. onCreate hands the application to ValueUtil,
 * loads settings and locale, and starts the image loader. Only when the stored setting allows it
 * does it register the cloud push service and a notification channel. A lifecycle callback keeps
 * the latest started or resumed activity in the static sActivity, and getActivity returns it.
 * getResources pins font scale to 1, and onConfigurationChanged reapplies it after each change.
 * bindOrUnAccount and initPushChannel are public and not called by this class.
 */
package com.valteno.apps;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.keeplive.PushExtActivity;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.GcmRegister;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.leakcanary.LeakCanary;
import com.valteno.util.util.ChangeLanguageUtil;
import com.valteno.util.util.ValueUtil;
import com.valteno.web.TuiSongMsgCarrier;

public class MyApplication extends Application {
    /**
     * Tag that initCloudChannel first unbinds and then binds again.
     */
    private final String tagPush = "TIMI";
    /**
     * Public static holder; this class never assigns it.
     */
    static public TuiSongMsgCarrier msgCarrier;
    /**
     * Most recent activity seen by onActivityStarted or onActivityResumed, except PushExtActivity;
     * null before the first activity starts and after onTerminate.
     */
    static Activity sActivity;

    static public Activity getActivity(){
       return sActivity;
    }

    /**
     * Initializes the push SDK before any getCloudPushService call, then registers the device,
     * then the auxiliary channels, then the tag. Outcomes are only logged, so a failure here does
     * not stop onCreate.
     */
    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        PushServiceFactory.getCloudPushService().register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d("aly", "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d("aly", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        //小米系统推送辅助通道注册
        MiPushRegister.register(applicationContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        //华为系统推送辅助通道注册
        HuaWeiRegister.register(applicationContext);
        //GCM/FCM辅助通道注册
        GcmRegister.register(this, "YOUR_GCM_SENDER_ID", "YOUR_GCM_APPLICATION_ID");


        // bindTag runs inside unbindTag's success callback, so the bind is sent only after the
        // unbind succeeds. If the unbind fails, the tag is not bound again and only a log line is
        // written. The same first argument, 1, goes to both calls.
        PushServiceFactory.getCloudPushService().unbindTag(1, new String[]{tagPush}, null, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                PushServiceFactory.getCloudPushService().bindTag(1, new String[]{tagPush}, null, new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                        Log.d("aly", "init bindTag success");

                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        Log.d("aly", "init bindTag onFailed");
                    }
                });
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.d("aly", "init bindTag onFailed");
            }
        });

    }

    private void initMyNotificationChannel()
    {
        // Notification channels exist only from API 26; below that this method does nothing.
        // Repeating it on every start with the same id "timi_1" reuses the existing channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = "timi_1";
            String channelName = "notification channel";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription("notification description");

            channel.enableLights(true);
            channel.setLightColor(Color.RED);

            channel.enableVibration(true);
            // Android reads this as alternating off/on times in milliseconds: wait 100, vibrate
            // 200, pause 300, vibrate 400, and so on.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            mNotificationManager.createNotificationChannel(channel);

        }
    }

    /**
     * Kept as a field so the callback below can read the value that was bound.
     */
    String account="";
    /**
     * Uses the phone number when logged in and the equipment number otherwise. Any exception from
     * the settings or the push call is caught and printed.
     */
    public void bindOrUnAccount()
    {
        try {
            //已登录时用手机号绑定阿里账号，否则用设备号
            if(ValueUtil.getSystemSetting().isLogin())
                account=ValueUtil.getSystemSetting().getF_mPhone();
            else
                account=ValueUtil.getSystemSetting().getEquipmentNo();

            PushServiceFactory.getCloudPushService().bindAccount(account, new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    // Overwrites the field itself, so after an empty bind, account reads "null"
                    // rather than "".
                    if(account.length()==0)
                        account="null";
                    Log.d("aly", "init bindAccount success " + account);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Log.d("aly", "init bindAccount failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // When the system font scale is not 1, the current configuration with fontScale 1 is
        // applied, so all resources the app reads keep the chosen language at the default size.
        if(res.getConfiguration().fontScale!=1) //非默认值
        {
            // Example: with system fontScale 1.3, a copy is set to 1 and applied. Later calls see
            // 1 and skip the update until the system scale changes again.
            Configuration newConfig = new Configuration(res.getConfiguration());
            newConfig.fontScale = 1;//恢复默认值
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * false turns the push channel off and true turns it on. Both callbacks are empty, so the
     * result is neither logged nor returned.
     */
    public void initPushChannel(boolean isEnable)
    {
        try {
              if(!isEnable)
                  PushServiceFactory.getCloudPushService().turnOffPushChannel(new CommonCallback() {
                      @Override
                      public void onSuccess(String s) {

                      }

                      @Override
                      public void onFailed(String errorCode, String errorMessage) {

                      }
                  });
             else
                  PushServiceFactory.getCloudPushService().turnOnPushChannel(new CommonCallback() {
                      @Override
                      public void onSuccess(String s) {

                      }

                      @Override
                      public void onFailed(String errorCode, String errorMessage) {

                      }
                  });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //每次configuration改动都会回调这个方法，在这里重新恢复默认字体缩放
        getResources();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other ValueUtil call in this method, so later calls can reach the
        // application.
        ValueUtil.myApplication = this;
        ValueUtil.initSystemData();
        ChangeLanguageUtil.setLocale();
        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);

        // When this setting is off, neither the push service nor the notification channel is set
        // up at startup.
        if(ValueUtil.getSystemSetting().isOpenAly_Plush()) {
            initCloudChannel(this);

            initMyNotificationChannel();
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The exact-class check means PushExtActivity leaves sActivity on the previous
                // activity, while a subclass of it would still be stored.
                if (activity.getClass().equals(PushExtActivity.class)) {
                    return;
                }
                sActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity.getClass().equals(PushExtActivity.class)) {
                    return;
                }
                sActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Requests a garbage collection after each activity is destroyed; sActivity is
                // left as it is.
                System.gc();
            }
        });

        // Installed last, after the lifecycle callbacks are registered.
        LeakCanary.install(this);

    }

    @Override
    public void onTerminate() {
        // Drops the static activity reference before the superclass terminates.
        sActivity = null;
        super.onTerminate();
    }
}
