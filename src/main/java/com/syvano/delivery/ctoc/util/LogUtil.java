/*
 * Logs under one tag, and only while the public flag isDebug is true; any code can switch that
 * flag at run time.
 */
package com.syvano.delivery.ctoc.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {
    private static final String TAG = "CtoC";
    public static boolean isDebug = true;

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null".
        if (isDebug) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        if (isDebug) Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable throwable) {
        if (isDebug) Log.e(TAG, "", throwable);
    }

    public static void e(String msg, Throwable throwable) {
        if (isDebug) Log.e(TAG, String.valueOf(msg), throwable);
    }

    /**
     * Logged as a plain debug line; the JSON is not reformatted.
     */
    public static void json(String json) {
        if (isDebug) Log.d(TAG, String.valueOf(json));
    }
}
