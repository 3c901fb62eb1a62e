/*
 * Sets the app locale from the stored language setting and restarts screens so they show it. The
 * value "vn" maps to Locale.US and any other value to simplified Chinese. setLocale rewrites the
 * application Resources configuration with getLocale's choice. On Android N and later,
 * attachBaseContext builds a new configuration context using the same rule. The changeLanguage
 * overloads call setLocale, then start an activity and finish the caller (except for a wallet
 * child), and swallow any exception.
 */
package com.valteno.util.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.valteno.activity.TimiActivity;
import com.valteno.activity.wallet.WalletActivity;

import java.util.Locale;

public class ChangeLanguageUtil {

    /**
     * Private and never assigned in this class, so it stays false and getLocale always takes the
     * setting branch.
     */
    private static boolean auto;

    /**
     * On N and later this returns a new context whose configuration carries the setting's locale.
     * Older versions get the same context back and rely on setLocale instead.
     */
    public static Context attachBaseContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context);
        }
        return context;
    }

    public static void setLocale() {
        Resources resources = ValueUtil.myApplication.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Configuration.setLocale exists from API 17; older versions assign the public locale
        // field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            config.setLocale(getLocale());
        else config.locale = getLocale();
        // Changes the shared application Resources in place. Screens already on display keep their
        // old text until recreated, which the changeLanguage methods do by restarting an activity.
        resources.updateConfiguration(config, dm);
    }


    public static void changeLanguage(Activity activity, Locale locale, boolean isWalletChild) {
        try {


                setLocale();
                    // A wallet child only gets the resource update. Otherwise WalletActivity is
                    // started and the caller is finished.
                    if(isWalletChild){
                        return;
                    }else{
                        activity.startActivity(new Intent(activity, WalletActivity.class));
                        activity.finish();
                    }


        } catch (Exception e) {
        }
    }

    public static void changeLanguage(Activity activity, Locale locale) {
        try {
            setLocale();
            // Restarts the same activity class with a fresh intent, so extras from the original
            // intent are not passed on.
            activity.startActivity(new Intent(activity,activity.getClass()));
            activity.finish();
        } catch (Exception e) {
        }
    }

    public static void changeLanguage(Activity activity,Locale locale,Intent intent){
        try {
            setLocale();
            activity.startActivity(intent);
            activity.finish();
        }catch (Exception e){

        }
    }
    public static void updateMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, TimiActivity.class));
        activity.finish();
    }
    public static void updateThisActivity(Activity activity) {
        activity.startActivity(new Intent(activity, activity.getClass()));
        activity.finish();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context) {

        Resources resources = context.getResources();
        Locale locale = null;
            // Same mapping as getLocale: "vn" gives Locale.US, anything else gives simplified
            // Chinese.
            if(ValueUtil.getSystemSetting().getLanguage().equals("vn")){
                locale = Locale.US;
            }else {
                locale =  Locale.SIMPLIFIED_CHINESE;
            }


        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Sets the locale list as well as the primary locale, because on N and later resources are
        // resolved from the list.
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

    public static Locale getLocale() {

        if (auto) {

            return Locale.getDefault();
        } else {
            if(ValueUtil.getSystemSetting().getLanguage().equals("vn")){

                return Locale.US;
            }
            return Locale.SIMPLIFIED_CHINESE;
        }
    }
}
