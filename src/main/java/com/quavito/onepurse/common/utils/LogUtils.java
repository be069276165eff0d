/*
 * Forwards messages to android.util.Log at debug, info, warn and error levels. The one-argument
 * forms use TAG, and the two-argument forms use the caller's tag.
 */
package com.quavito.onepurse.common.utils;

import android.util.Log;

/**
 * 日志：不带 tag 的方法用统一的 tag，便于按应用过滤；null 打印为 "null"。
 */
public class LogUtils {

    /**
     * Changing this value changes the logcat filter key for every message logged without a tag.
     */
    private static final String TAG = "OnePurse";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
