/*
 * Builds each key by appending the current account to a prefix. Values read or written before
 * setAccount, or after it is cleared, therefore land under a key ending in "null".
 */
package com.netease.nimlib.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.NimConfig;

/**
 * 各类同步的时间戳，按账号保存在SharedPreferences "NIMSDK_Config"中，下次登录同步时从此时间起；只前进不后退
 */
public final class SyncTimeManager {

    private static final String KEY_RECEIPT = "k_sync_receipt_";

    private static final String KEY_STATUS = "k_sync_revoke_";

    /**
     * 已读回执同步
     */
    public static void updateSyncTime(long time) {
        update(KEY_RECEIPT, time);
    }

    /**
     * 撤回同步
     */
    public static void updateStatusTime(long time) {
        update(KEY_STATUS, time);
    }

    public static long getSyncTime() {
        // Returns 0 when nothing is stored for the current account.
        return prefs().getLong(KEY_RECEIPT + NimConfig.getAccount(), 0L);
    }

    public static long getStatusTime() {
        return prefs().getLong(KEY_STATUS + NimConfig.getAccount(), 0L);
    }

    /**
     * Synchronized so two updates cannot both pass the check against the same old value. Example:
     * with 100 stored, time 90 leaves 100 and time 120 writes 120.
     */
    private static synchronized void update(String key, long time) {
        String k = key + NimConfig.getAccount();
        SharedPreferences prefs = prefs();
        if (time > prefs.getLong(k, 0L)) {
            prefs.edit().putLong(k, time).apply();
        }
    }

    private static SharedPreferences prefs() {
        return NimConfig.getContext().getSharedPreferences("NIMSDK_Config", Context.MODE_PRIVATE);
    }
}
