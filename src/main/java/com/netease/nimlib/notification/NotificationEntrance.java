/*
 * Finds the app's launcher activity through the package manager, so a notification tap can open it
 * without the app naming it.
 */
package com.netease.nimlib.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.NimConfig;

/**
 * 点击通知打开的界面：应用的启动Activity
 */
public final class NotificationEntrance {

    /**
     * null when the app has no launcher activity.
     */
    public static ComponentName getComponent() {
        Context context = NimConfig.getContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch == null ? null : launch.getComponent();
    }
}
