/*
 * Static helpers that collect device and network details for reports and convert plain Java maps
 * and lists into org.json values. Each Android lookup catches exceptions and returns an empty
 * string on failure, so callers get a string and not an exception. The two toJSONObject overloads
 * call each other to convert nested maps and lists at any depth.
 */
package com.ralravel.zalo.sdk.userqos.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QOSUtils {
  public static String getConnectionType(Context context) {
      try {
          ConnectivityManager connectivityManager = ((ConnectivityManager)
                  context.getSystemService(Context.CONNECTIVITY_SERVICE));
          NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
          // With no active or connected network, or a type other than Wi-Fi or mobile, the method
          // falls through to return "".
          if (activeNetInfo != null && activeNetInfo.isConnected()) {
              if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                  return "wifi";
              } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                  return "mobile";
              }
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
      return "";
  }

  public static String getDeviceId(Context context) {
    try {
      return Settings.Secure.getString(context.getContentResolver(), "android_id");
    } catch (Exception e) { }
    return "";
  }

  public static String getDeviceModel() {
    try {
      String manufacturer = Build.MANUFACTURER;
      String model = Build.MODEL;
      // Avoids repeating the maker: manufacturer "Maker" with model "Maker M1" gives "Maker M1",
      // while model "M1" also gives "Maker M1".
      if (model.startsWith(manufacturer)) {
        return model;
      }
      return manufacturer + " " + model;
    } catch (Exception e) { }
    return "";
  }
  
  public static String getMobileNetworkCode(Context context) {
    try {
      // The string "phone" is the TELEPHONY_SERVICE name.
      return ((TelephonyManager)context.getSystemService("phone")).getNetworkOperator();
    } catch (Exception e) { }
    return "";
  }

  public static String getOSVersion() {
    try {
      int version = Build.VERSION.SDK_INT;
      // Returns the API level as text, for example "30".
      return "" + version;
    } catch (Exception e) { }
    return "";
  }

  public static String getPlatform() {
    return "android";
  }

  /**
   * Matches with equals, so obj may be null; returns the first match among duplicates, or -1 when
   * there is none.
   */
  public static <T> int indexOf(T[] a, T obj) {
    return Arrays.asList(a).indexOf(obj);
  }

  public static JSONArray toJSONObject(List a) {
    JSONArray array = new JSONArray();
    try {
      // A null element throws on getClass; the catch then ends the loop, and the array holds only
      // the elements before it.
      for (Object object : a) {
        if (Map.class.isAssignableFrom(object.getClass())) {
          object = QOSUtils.toJSONObject((Map<String, Object>)object);
        }
        else if (List.class.isAssignableFrom(object.getClass())) {
          object = QOSUtils.toJSONObject((List)object);
        }
        array.put(object);
      }
    } catch (Exception e) { }
    return array;
  }

  public static JSONObject toJSONObject(Map m) {
    JSONObject jo = new JSONObject();
    try {
      for (Object k : m.keySet()) {
        // Non-String keys are skipped. A null value throws on getClass and stops the loop, leaving
        // only the keys converted so far.
        if (String.class.isAssignableFrom(k.getClass())) {
          Object o = m.get(k);
            if (Map.class.isAssignableFrom(o.getClass())) {
              o = QOSUtils.toJSONObject((Map<String, Object>)o);
            }
            else if (List.class.isAssignableFrom(o.getClass())) {
              o = QOSUtils.toJSONObject((List)o);
            }
          jo.put((String)k, o);
        }
      }
    } catch (Exception e) {
    }
    return jo;
  }
}
