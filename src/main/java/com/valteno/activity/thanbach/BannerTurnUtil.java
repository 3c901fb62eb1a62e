/*
 * Opens the screen a banner points to. The target activity is chosen from the integer code, and
 * the string value is passed the way each target reads it. Any code outside 0 to 4 does nothing.
 */
package com.valteno.activity.thanbach;

import android.app.Activity;
import android.content.Intent;

import com.valteno.activity.wallet.PhoneChongzhiActivity;
import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.util.ValueUtil;

/**
 * adWebColumn 跳转方式：0分类 1商品 2web网页 3不处理 4充值中心
 */
public class BannerTurnUtil {

    public static void bannerTurn(Activity activity, int adWebColumn, String adWebValue){
        switch (adWebColumn){
            case 0: {
            Intent intent = new Intent(activity, ShoppingTypeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 清除掉在这之上的activity
            intent.putExtra("typeId",adWebValue);
            activity.startActivity(intent);
            }
            break;
            case 1: {
                Intent intent = new Intent(activity, GoodsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 清除掉在这之上的activity
                intent.putExtra("id",adWebValue);
                activity.startActivity(intent);
            }
            break;
            case 2: {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 清除掉在这之上的activity
                // The web page address travels through the static ValueUtil.URL instead of an
                // extra. It is set before startActivity, and each later banner overwrites it.
                ValueUtil.URL = adWebValue;
                activity.startActivity(intent);
            }
            break;
            case 3: {
            }
            break;
            case 4: {
                // Code 4 ignores adWebValue and sets no flags.
                activity.startActivity(new Intent(activity, PhoneChongzhiActivity.class));
            }
            break;
        }
    }
}
