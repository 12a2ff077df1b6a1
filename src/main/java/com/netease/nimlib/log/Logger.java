/*
 * Static wrappers over android.util.Log that all log under one fixed tag. The two-argument methods
 * put the caller's tag in brackets before the text, so info("net", "up") logs "[net] up". The e
 * method and logNotification only forward to error and info.
 */
package com.netease.nimlib.log;

import android.util.Log;

/**
 * SDK日志，写入 android.util.Log，默认标签为 "NIM"
 */
public final class Logger {

    private static final String TAG = "NIM";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(TAG, "[" + tag + "] " + msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(TAG, "[" + tag + "] " + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, "[" + tag + "] " + msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    /**
     * 通知栏相关日志
     */
    public static void logNotification(String msg) {
        info("notification", msg);
    }
}
