package com.netease.nimlib.a;

import android.os.Build;

public final class AppForeground {

    public interface Callback {
        public void a();

        public void b();
    }

    /**
     * 需要Android 4.0+支持
     */
    public static void a(Callback callback) {
        // Below API 14 this returns without doing anything, so the callback is never registered.
        if (!b()) {
            return;
        }
        ForegroundTracker.a(callback);
    }

    public static void b(Callback callback) {
        if (b()) {
            ForegroundTracker.b(callback);
        }
    }

    /**
     * 需要Android 4.0+支持, 否则返回false
     */
    public static boolean a() {
        // The API level is checked first, so ForegroundTracker.a() is never reached on older versions.
        return b() && ForegroundTracker.a();
    }

    /**
     * 判断API是否支持(Android 4.0+)
     */
    private static boolean b() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
