/*
 * Logs to Android Log under one shared tag, and String.valueOf makes a null message print as
 * "null".
 */
package com.gartevan.sdk.util;

import android.util.Log;

/**
 * SDK 日志
 */
public class LogUtil {
    private static final String TAG = "JhtcSdk";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
