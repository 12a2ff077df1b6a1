/*
 * Verifies that the app's own package declares each required push service and receiver component,
 * by asking PackageManager for its info with flags 0. Services are checked first, then receivers.
 * The first component that is not found aborts the check with a PushConfigException built from the
 * component name and the NameNotFoundException.
 */
package com.netease.nimlib.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查应用的 AndroidManifest 是否声明了小米推送需要的服务和广播接收器
 */
public final class ManifestChecker {

    /**
     * Fully qualified class names, looked up under the app's package name.
     */
    private static final String[] SERVICES = {
            "com.xiaomi.push.service.XMPushService",
            "com.xiaomi.push.service.XMJobService",
            "com.xiaomi.mipush.sdk.PushMessageHandler",
            "com.xiaomi.mipush.sdk.MessageHandleService",
    };

    private static final String[] RECEIVERS = {
            "com.xiaomi.push.service.receivers.NetworkStatusReceiver",
            "com.xiaomi.push.service.receivers.PingReceiver",
    };

    public static void checkPushConfig(Context context) throws PushConfigException {
        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();
        for (String service : SERVICES) {
            try {
                pm.getServiceInfo(new ComponentName(pkg, service), 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw new PushConfigException("service " + service + " not declared", e);
            }
        }
        for (String receiver : RECEIVERS) {
            try {
                pm.getReceiverInfo(new ComponentName(pkg, receiver), 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw new PushConfigException("receiver " + receiver + " not declared", e);
            }
        }
    }
}
