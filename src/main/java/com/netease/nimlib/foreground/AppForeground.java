package com.netease.nimlib.foreground;

import android.os.Build;

public final class AppForeground {

    public interface Callback {
        public void onForeground();

        public void onBackground();
    }

    /**
     * 需要Android 4.0+支持
     */
    public static void addCallback(Callback callback) {
        // Below API 14 this returns without doing anything, so the callback is never registered.
        if (!isSupported()) {
            return;
        }
        ForegroundTracker.addCallback(callback);
    }

    public static void removeCallback(Callback callback) {
        if (isSupported()) {
            ForegroundTracker.removeCallback(callback);
        }
    }

    /**
     * 需要Android 4.0+支持, 否则返回false
     */
    public static boolean isForeground() {
        // The API level is checked first, so ForegroundTracker.isForeground() is never reached on
        // older versions.
        return isSupported() && ForegroundTracker.isForeground();
    }

    /**
     * 判断API是否支持(Android 4.0+)
     */
    private static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
