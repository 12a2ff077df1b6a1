// Stand-in for Xiaomi MiPush (not to be had): no Xiaomi push service is reached, so no token ever comes back;
// registration only records the app's id and key in preferences.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static final String PREFS = "mipush_standin";

    public static void registerPush(Context context, String appId, String appKey) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("app_id", appId).putString("app_key", appKey).apply();
    }
}
