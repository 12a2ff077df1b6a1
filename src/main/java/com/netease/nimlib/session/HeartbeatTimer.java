/*
 * Drives a repeating heartbeat on a chosen looper by posting a tick that reschedules itself. start
 * arms or re-arms it, and setInterval changes the delay the tick uses next.
 */
package com.netease.nimlib.session;

import android.os.Handler;
import android.os.Looper;

/**
 * 心跳定时器：start 后每隔 interval 毫秒在给定线程的 Looper 上执行一次心跳任务；
 * 再次 start 从现在起重新计时，新设的间隔从下一次开始生效
 */
public final class HeartbeatTimer {

    private final Handler handler;
    private final Runnable beat;
    private long interval;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            beat.run();
            // Rescheduling after beat means interval is read fresh each time, and an exception
            // from beat ends the chain.
            handler.postDelayed(this, interval);
        }
    };

    public HeartbeatTimer(Looper looper, long interval, Runnable beat) {
        this.handler = new Handler(looper);
        this.interval = interval;
        this.beat = beat;
    }

    public final void setInterval(long interval) {
        this.interval = interval;
    }

    public final void start() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, interval);
    }
}
