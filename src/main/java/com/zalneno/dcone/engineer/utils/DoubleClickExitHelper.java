/*
 * Turns the back key into a two-press exit: the first press arms a timer and shows a hint, and a
 * second press within 2000 ms calls ActivityCollector.finishAll() and finishes the owning
 * activity.
 */
package com.zalneno.dcone.engineer.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * 再按一次返回键退出程序
 */
public class DoubleClickExitHelper {

    private static final long INTERVAL = 2000;
    private final Activity activity;
    private long lastBackTime;

    public DoubleClickExitHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        // Example: presses at 5000 and 6500 ms are 1500 apart, under 2000, so the app exits; a
        // second press at 7500 re-arms the timer instead. A value of 0 means not armed.
        if (lastBackTime > 0 && now - lastBackTime < INTERVAL) {
            lastBackTime = 0;
            ActivityCollector.finishAll();
            activity.finish();
        } else {
            lastBackTime = now;
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
