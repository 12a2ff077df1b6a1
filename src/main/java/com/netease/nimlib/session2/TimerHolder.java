/*
 * Keeps a shared holder, reached through SingletonHolder.INSTANCE, for an optional HeartbeatTimer.
 * setTimer must run first: until a timer is set, setInterval and start quietly do nothing.
 */
package com.netease.nimlib.session2;

import com.netease.nimlib.session.HeartbeatTimer;

public final class TimerHolder {
    private HeartbeatTimer timer;

    public static final class SingletonHolder {
        public static final TimerHolder INSTANCE = new TimerHolder();
    }

    public final void setTimer(HeartbeatTimer timer) {
        this.timer = timer;
    }

    public final void setInterval(long interval) {
        if (hasTimer()) {
            timer.setInterval(interval);
        }
    }

    /**
     * Uses the same test as hasTimer: true once a non-null timer is set.
     */
    public final boolean isAvailable() {
        return hasTimer();
    }

    public final void start() {
        if (hasTimer()) {
            timer.start();
        }
    }

    public final HeartbeatTimer getTimer() {
        return timer;
    }

    public final boolean hasTimer() {
        return timer != null;
    }
}
