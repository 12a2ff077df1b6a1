/*
 * Counts started Activities through lifecycle callbacks registered on the Application the first
 * time addCallback or isForeground runs. It notifies the registered callbacks only when the count
 * crosses zero. The count, the callback list and the installed flag are static and guarded by the
 * class lock, and the callbacks are invoked outside that lock.
 */
package com.netease.nimlib.foreground;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.netease.nimlib.NimConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 前后台监测（API 14+）：在 Application 上登记 ActivityLifecycleCallbacks，按已 start 的 Activity 数计算，
 * 从 0 变 1 时回调 onForeground()（进入前台），从 1 变 0 时回调 onBackground()（进入后台）
 */
final class ForegroundTracker {

    private static final List<AppForeground.Callback> callbacks = new ArrayList<>();
    private static int started = 0;
    private static boolean installed = false;

    static synchronized void addCallback(AppForeground.Callback callback) {
        install();
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    static synchronized void removeCallback(AppForeground.Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * 当前是否在前台
     */
    static synchronized boolean isForeground() {
        // The first call installs tracking and so returns false even if an Activity is already
        // started, because starts before installation are not counted.
        install();
        return started > 0;
    }

    private static void install() {
        if (installed) {
            return;
        }
        installed = true;
        Application app = (Application) NimConfig.getContext().getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                changed(+1);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                changed(-1);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void changed(int delta) {
        List<AppForeground.Callback> targets;
        boolean foreground;
        synchronized (ForegroundTracker.class) {
            int before = started;
            // Clamping at 0 absorbs a stop whose start was never counted. For example, an Activity
            // started before install and then stopped leaves the count at 0 instead of -1.
            started = Math.max(0, started + delta);
            // Returns unless the count crossed zero: 1 to 2 or 2 to 1 notifies nobody, 0 to 1
            // calls onForeground, and 1 to 0 calls onBackground.
            if ((before == 0) == (started == 0)) {
                return;
            }
            foreground = started > 0;
            // Copying the list lets the callbacks run without the lock, and lets them add or
            // remove callbacks during notification without disturbing the loop.
            targets = new ArrayList<>(callbacks);
        }
        for (AppForeground.Callback cb : targets) {
            if (foreground) {
                cb.onForeground();
            } else {
                cb.onBackground();
            }
        }
    }
}
