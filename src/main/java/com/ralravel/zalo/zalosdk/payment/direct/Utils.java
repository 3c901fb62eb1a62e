package com.ralravel.zalo.zalosdk.payment.direct;

import android.content.Context;

import java.util.Locale;

public class Utils {

    /**
     * The language of the context's current configuration, as its ISO code ("vi", "en", "zh"),
     * which the Zalo servers answer their messages in.
     */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null ? locale.getLanguage() : Locale.getDefault().getLanguage();
    }
}
