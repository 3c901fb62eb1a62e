/*
 * Converts between JSON strings and objects using a new default Gson per call; getObj returns
 * Object, so callers cast the result.
 */
package com.valteno.util.util;

import com.google.gson.Gson;

public class GsonUtil {
    public static Object getObj(String paramsStr, Class<?> cla) {
        Gson gson = new Gson();
        return gson.fromJson(paramsStr, cla);
    }

    public static String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }
}
