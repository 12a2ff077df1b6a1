/*
 * Wraps one private SharedPreferences file, opened through the application context, for string and
 * boolean settings and for login data. Writes use apply(), so reads see them at once and they
 * reach disk asynchronously.
 */
package com.zalneno.dcone.engineer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalneno.dcone.engineer.Global.Global;

/**
 * 本地保存的设置和登录信息（SharedPreferences）
 */
public class ShareUtils {

    private static final String FILE_NAME = "config";

    /** 退出登录时清掉的登录信息 */
    private static final String[] LOGIN_KEYS = {
            Global.ACCESS_TOKEN, Global.USER_ID, Global.ACOUNT, Global.HXPASSWORD, Global.ROLE,
            Global.EMPLOYEEID, Global.DEPARTMENTID, Global.ENTERPRISEMARK, Global.ENTERPRISENAME,
            Global.LOGIN_NAME, Global.ISMANAGER, "isBindWechatAccount"};

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    /** 注意：值在前，键在后 */
    public static void setBoolean(Context context, boolean value, String key) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /** 清除全部本地数据 */
    public static void clearAllData(Context context) {
        // Removes every key in the file, settings as well as login data.
        sp(context).edit().clear().apply();
    }

    /** 退出登录：清除登录信息，保留其它设置 */
    public static void exitAppCleanData(Context context) {
        // Only keys in LOGIN_KEYS are removed, batched into a single apply. A login value stored
        // under any other key survives logout, so a new login key must be added to that array to
        // be cleared.
        SharedPreferences.Editor editor = sp(context).edit();
        for (String key : LOGIN_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }
}
