package com.netease.nimlib.push.callback;

/**
 * Implemented by MiPushProvider and PushTokenHandler. Listener receives the vendor push token.
 */
public interface PushTokenCallback {

    interface Listener {
        /**
         * 获取push token
         *
         * @param resourceId 可能为null
         * @param pushToken  三方推送通道token
         */
        void onToken(String resourceId, String pushToken);
    }

}
