/*
 * Saves a vendor push token only when it is non-null, reports itself valid, and differs by equals
 * from the token loaded from storage. Invalid tokens are only logged.
 */
package com.netease.nimlib.push;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.push.token.PushToken;

/**
 * 厂商推送 token 的管理：新 token 与已保存的不同时保存下来
 */
public final class PushManager {

    public static void updateToken(PushToken token) {
        if (token == null || !token.isValid()) {
            Logger.info("push token invalid: " + token);
            return;
        }
        if (token.equals(PushToken.loadSaved())) {
            return;
        }
        Logger.info("push token updated: " + token);
        PushToken.save(token);
    }
}
