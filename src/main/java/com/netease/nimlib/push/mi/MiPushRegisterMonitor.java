/*
 * Watches push registration with a one-shot timer on the main looper: start arms it for 30
 * seconds, stop cancels it, and on expiry it only logs. A shared instance is available from
 * InstanceHolder.
 */
package com.netease.nimlib.push.mi;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.log.Logger;

/**
 * 小米推送注册的超时监视：start 后 30 秒内未 stop（未收到 token）则记录注册超时
 */
public final class MiPushRegisterMonitor {

    private static final long TIMEOUT = 30 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            Logger.info("mi push register timeout, no token in " + TIMEOUT / 1000 + "s");
        }
    };

    public final void start() {
        // Removing first makes a repeated start restart the 30-second window instead of queuing a
        // second timeout.
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, TIMEOUT);
    }

    public final void stop() {
        handler.removeCallbacks(timeout);
    }

    public static final class InstanceHolder {
        public static final MiPushRegisterMonitor instance = new MiPushRegisterMonitor();
    }
}
