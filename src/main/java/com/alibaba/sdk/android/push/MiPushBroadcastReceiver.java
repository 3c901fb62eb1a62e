/*
 * Receives Xiaomi push callbacks and forwards them to the agoo layer. Command results from the
 * main process report the first command argument as a "MI_TOKEN" third-party token. Each message's
 * content goes to AgooFactory as UTF-8 bytes tagged "xiaomi".
 */
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.push.common.util.AppInfoUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.android.agoo.control.AgooFactory;
import org.android.agoo.control.NotifManager;

public class MiPushBroadcastReceiver extends PushMessageReceiver {
    public static final String TAG = "MPS:MiPushRegister";
    static AmsLogger logger = AmsLogger.getLogger(TAG);

    private AgooFactory agooFactory;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // Command results from other processes are ignored, so the token is reported once per
        // event and only from the main process.
        if(!AppInfoUtil.isMainProcess(context))return;
        // 注册结果
        logger.d("onCommandResult message: " + message.toString());
        List<String> arguments = message.getCommandArguments();
        // The first argument is taken as the registration id; a null or empty argument list yields
        // null, and nothing is reported.
        String cmdArg1 = ((arguments != null && !arguments.isEmpty()) ? arguments.get(0) : null);
        logger.d("onCommandResult regid:"+cmdArg1);
        if (!TextUtils.isEmpty(cmdArg1)) {
            NotifManager manager = new NotifManager();
            manager.init(context.getApplicationContext());
            manager.reportThirdPushToken(cmdArg1,"MI_TOKEN");
            logger.i("[AMS]XiaoMi register success. regid=" + cmdArg1);
        }
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        //消息回调
        try {
            String msgJson = message.getContent();
            logger.i("[AMS]onReceiveMessage,msg="+msgJson);

            // A new factory is built and initialised for every message, replacing the one stored
            // by the previous call.
            agooFactory = new AgooFactory();
            agooFactory.init(context,null,null);
            agooFactory.msgRecevie(msgJson.getBytes("UTF-8"),"xiaomi",null);
        }catch(Throwable e){
            logger.e("onReceiveMsg error:"+e);
        }
    }

}
