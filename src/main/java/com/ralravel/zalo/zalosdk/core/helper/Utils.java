package com.ralravel.zalo.zalosdk.core.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralravel.zalo.sdk.userqos.util.QOSUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.TimeZone;

/**
 * Device facts the Zalo servers get with each registration request, resource lookups by name and
 * small view helpers.
 */
public class Utils {

    /**
     * The id of the app's resource with that name and type ("string", "layout", "id",
     * "drawable"), 0 when there is none.
     */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** "wifi", "mobile" or "" (no network). */
    public static String getConnectionType(Context context) {
        return QOSUtils.getConnectionType(context);
    }

    public static String getDeviceModel() {
        return QOSUtils.getDeviceModel();
    }

    /** The most heap this app may use, in MB. */
    public static String getHeapSize() {
        return String.valueOf(Runtime.getRuntime().maxMemory() / (1024 * 1024));
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** The phone's IMEI, "" without the permission or a phone radio. */
    public static String getIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei != null ? imei : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's time zone as an offset from GMT, e.g. "GMT+07:00". */
    public static String getTimeZoneString() {
        TimeZone tz = TimeZone.getDefault();
        int minutes = tz.getOffset(System.currentTimeMillis()) / 60000;
        return String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    /** The CPU's hardware name and instruction set, e.g. "qcom arm64-v8a". */
    public static String getCPUInfo() {
        String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        return Build.HARDWARE + " " + abi;
    }

    /** The battery level in percent, read from the kernel's power supply; "" when unreadable. */
    public static String getBatteryInfo() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/class/power_supply/battery/capacity"));
            try {
                String level = reader.readLine();
                return level != null ? level.trim() : "";
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            return "";
        }
    }

    /** Hides the soft keyboard from the activity's focused view, if any. */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The phone number as shown beside its "(+code)": without the national leading 0 when a
     * country code is given, in groups of three digits, e.g. "0999666666" and "84" give
     * "999 666 666".
     */
    public static String getFormatStringPhoneNumber(String phone, String countryCode) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        if (countryCode != null && countryCode.length() > 0 && digits.startsWith("0")) {
            digits = digits.substring(1);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i += 3) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(digits, i, Math.min(i + 3, digits.length()));
        }
        return sb.toString();
    }
}
