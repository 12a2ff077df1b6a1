/*
 * Stores the push token in the private "NIMSDK_Config" preferences also used by SyncTimeManager.
 * It needs NimConfig.init to have run, and getPushToken returns null when no token is saved.
 */
package com.netease.nimlib.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.NimConfig;

/**
 * SDK自身的配置存储（SharedPreferences "NIMSDK_Config"）
 */
public final class SdkPrefs {

    private static final String KEY_PUSH_TOKEN = "k_push_token";

    private static SharedPreferences prefs() {
        return NimConfig.getContext().getSharedPreferences("NIMSDK_Config", Context.MODE_PRIVATE);
    }

    public static void setPushToken(String token) {
        prefs().edit().putString(KEY_PUSH_TOKEN, token).apply();
    }

    public static String getPushToken() {
        return prefs().getString(KEY_PUSH_TOKEN, null);
    }
}
