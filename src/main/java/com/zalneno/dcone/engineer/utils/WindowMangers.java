/*
 * Reads the default display's height and width in pixels through the system window service,
 * storing the freshly fetched service in the shared static field on every call before querying it.
 */
package com.zalneno.dcone.engineer.utils;

import android.content.Context;
import android.view.WindowManager;

public class WindowMangers {
    static WindowManager wm;

    /**
     * 获取窗口高度
     */
    public static int getWindowHeight(Context context) {
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();

    }

    /**
     * 获取窗口宽度
     */
    public static int getWindowWidth(Context context) {
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();

    }
}
