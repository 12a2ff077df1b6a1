// Replacement for the EaseUI kit's ShareUtils: strings the chat screens read, kept in the kit's own preferences.
package com.hyphenate.easeui.utils;

import android.content.Context;

public class ShareUtils {
    private static final String FILE_NAME = "easeui_share";

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
