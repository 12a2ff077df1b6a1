package com.netease.nimlib.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.push.mi.MiRegistration;

import java.util.ArrayList;

public final class PushConfigLoader {

    private static final ArrayList<String> pendingTokens = new ArrayList<>();
    private static String cachedToken;

    /**
     * Reads the Xiaomi settings from the private "NIMSDK_Push_Config" preferences. Missing keys
     * give enable false and a null app id and key. The token name saved with the settings is
     * cached for getCachedToken.
     */
    public static MiRegistration loadMiRegistration(Context context) {
        SharedPreferences perf = context.getSharedPreferences("NIMSDK_Push_Config", Context.MODE_PRIVATE);
        cachedToken = perf.getString("key_mi_token_name", null);
        return new MiRegistration(
                perf.getBoolean("key_mi_enable", false),
                perf.getString("key_mi_app_id", null),
                perf.getString("key_mi_app_key", null));
    }

    public static String getCachedToken() {
        return cachedToken;
    }

}
