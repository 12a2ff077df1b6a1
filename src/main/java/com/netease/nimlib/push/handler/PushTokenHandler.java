/*
 * Exposes one shared PushTokenHandler through InstanceHolder, created when that holder class is
 * first used.
 */
package com.netease.nimlib.push.handler;

import com.netease.nimlib.push.callback.PushTokenCallback;

public final class PushTokenHandler implements PushTokenCallback {

    public static final class InstanceHolder {
        public static final PushTokenHandler instance = new PushTokenHandler();
    }
}
