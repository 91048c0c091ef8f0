package com.ralbevan.parttimetalent.utils;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log: the one-argument forms use the fixed app tag, and the
 * two-argument forms use the caller's tag.
 */
public class LogUtils {
    private static final String TAG = "parttimetalent";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Passes the exception so its stack trace is logged with the message.
     */
    public static void w(String msg, Exception e) {
        Log.w(TAG, msg, e);
    }
}
