/*
 * Writes error and info lines under one fixed tag. String.valueOf logs a null message as the text
 * "null".
 */
package com.zalneno.dcone.engineer.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtils {

    private static final String TAG = "dcone";

    public static void MyLogE(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void MyLogi(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
