/*
 * Wraps android.util.Log with a global minimum level: each d, i, w, e and v overload funnels into
 * a private log method that drops messages below logLevel before printing. Short overloads use the
 * tag ZUQ, format overloads run String.format with the default locale, and exception overloads log
 * the full stack trace. setLogLevel changes the shared threshold for every caller.
 */
package com.ralravel.zalo.sdk.userqos.util;

import java.util.Locale;

public class Log
{
    /**
     * These values match the android.util.Log priorities, so they pass straight to println.
     */
    public static final int DEBUG = 3;
    public static final int ERROR = 6;
    public static final int INFO = 4;
    private static final String LOG_TAG = "ZUQ";
    public static final int VERBOSE = 2;
    public static final int WARN = 5;
    // default log level
    private static int logLevel = 5;

    public static void d(String msg)
    {
        d(LOG_TAG, msg);
    }

    public static void d(String tag, String msg)
    {
        log(3, tag, msg);
    }

    /**
     * Tags the entry with the class's simple name and logs the stack trace at ERROR.
     */
    public static void e(Class<?> tag, Exception ex)
    {
        String tags = tag.getSimpleName();
        String msg = android.util.Log.getStackTraceString(ex);
        e(tags, msg);
    }

    public static void e(Exception ex)
    {
        e(LOG_TAG, ex);
    }

    public static void e(String tag, Exception exception)
    {
        log(6, tag, android.util.Log.getStackTraceString(exception));
    }

    public static void e(String msg)
    {
        e(LOG_TAG, msg);
    }

    public static void e(String tag, String msg)
    {
        log(6, tag, msg);
    }

    public static void e(String tag, String msg, Object... args)
    {
        log(6, tag, msg, args);
    }

    public static void e(String msg, Object... args)
    {
        e(LOG_TAG, msg, args);
    }

    public static void i(String tag, String msg)
    {
        log(4, tag, msg);
    }

    public static void i(String tag, String msg, Object... args)
    {
        log(4, tag, msg, args);
    }

    public static void i(String msg)
    {
        i(LOG_TAG, msg);
    }

    public static void i(String msg, Object... args)
    {
        i(LOG_TAG, msg, args);
    }

    private static void log(int level, String tag, String msg) {
		if (level < logLevel) {
			return;
		}

		android.util.Log.println(level, tag, msg);
	}

    private static void log(int level, String tag, String msg, Object... args)
    {
        // A null format string logs nothing, whatever the level.
        if (msg == null) {
            return;
        }
        log(level,tag, String.format(Locale.getDefault(), msg, args));
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void v(String tag, String msg)
    {
        log(2, tag, msg);
    }

    public static void v(String msg)
    {
        v(LOG_TAG, msg);
    }

    public static void w(String tag, String msg)
    {
        log(5, tag, msg);
    }

    public static void w(String msg)
    {
        w(LOG_TAG, msg);
    }
}
