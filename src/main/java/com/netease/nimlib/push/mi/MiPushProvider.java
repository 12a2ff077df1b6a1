/*
 * Starts Xiaomi push registration and routes the token that comes back. register starts the
 * register monitor before calling MiPushClient.registerPush, and onTokenReceived stops the
 * monitor. The new token is paired with the token name cached by
 * PushConfigLoader.loadMiRegistration. It then goes to a waiting listener if one is set, or
 * otherwise to PushManager as a type-5 PushToken.
 */
package com.netease.nimlib.push.mi;

import android.content.Context;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.push.PushConfigLoader;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.push.callback.PushTokenCallback;
import com.netease.nimlib.push.token.PushToken;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米推送提供者
 */
public final class MiPushProvider implements PushTokenCallback {

    private Listener listener = null;
    private boolean registered = false;

    /**
     * 注册小米推送
     */
    public final void register(Context context, String appId, String appKey) {
        Logger.info("register mi push");
        registered = true;
        MiPushRegisterMonitor.InstanceHolder.instance.start();
        MiPushClient.registerPush(context, appId, appKey);
    }

    public final void onTokenReceived(String token) {
        Logger.info("mi push on token:" + token);
        registered = false;
        MiPushRegisterMonitor.InstanceHolder.instance.stop();
        if (this.listener != null) {
            this.listener.onToken(PushConfigLoader.getCachedToken(), token);
            // The listener is cleared after one delivery, so any later token goes to PushManager
            // instead.
            this.listener = null;
        } else {
            PushManager.updateToken(new PushToken(5 /** type 为小米的类型 */, PushConfigLoader.getCachedToken(), token));
        }
    }

    public static final class InstanceHolder {
        public static final MiPushProvider instance = new MiPushProvider();
    }
}
