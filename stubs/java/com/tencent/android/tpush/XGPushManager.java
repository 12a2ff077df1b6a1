// Stand-in for Tencent XG push (not to be had): registration gives this device a token kept in preferences and is
// reported to the callback and to the app's XGPushBaseReceiver by a broadcast; no push server is reached. A push
// can be delivered by broadcasting ACTION_PUSH_MESSAGE or ACTION_FEEDBACK to the app with the extras
// XGPushBaseReceiver reads; an activity opened from a notification carries EXTRA_CLICKED.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {
    public static final String EXTRA_CLICKED = "tag.tpush.NOTIFIC";
    private static final String PREFS = "xg_push_standin";

    public static void registerPush(final Context context, final String account, final XGIOperateCallback callback) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        sp.edit().putString("token", token).putString("account", account).apply();
        if (XGPushConfig.debug) Log.d("XGPushManager", "register " + account + " token " + token);
        final String t = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(t, 0);
                context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
                        .putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_REGISTER)
                        .putExtra(XGPushBaseReceiver.EXTRA_CODE, 0).putExtra("token", t).putExtra("account", account));
            }
        });
    }

    public static void unregisterPush(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("account").apply();
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_UNREGISTER)
                .putExtra(XGPushBaseReceiver.EXTRA_CODE, 0));
    }

    /** The click that opened the activity, or null when it was not opened from a notification. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.getBooleanExtra(EXTRA_CLICKED, false)) return null;
        intent.removeExtra(EXTRA_CLICKED);
        return new XGPushClickedResult(intent);
    }
}
