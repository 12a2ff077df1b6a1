/*
 * Decides whether Xiaomi push can be used. All three conditions must hold: the push type is 5, the
 * com.xiaomi.xmsf package is installed with version code 105 or higher, and ManifestChecker
 * accepts the manifest push configuration. The answer is computed only on the first
 * isPushAvailable call and kept in two static flags. Later calls return that stored answer
 * whatever context or push type they pass.
 */
package com.netease.nimlib.push.callback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.push.ManifestChecker;
import com.netease.nimlib.push.PushConfigException;

/**
 * 小米推送检测工具
 */

public final class XiaomiPushChecker {

    private static boolean checked = false;
    private static boolean supported = false;

    /**
     * com.xiaomi.xmsf 版本不低于105
     */
    private static boolean isXmsfCompatible(Context context) {
        boolean compatible = false;
        // If the lookup throws, for example because the package is not installed, compatible stays
        // false.
        try {
            @SuppressWarnings("deprecation")
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo("com.xiaomi.xmsf", PackageManager.GET_SERVICES);
            if (pkgInfo != null) {
                compatible = pkgInfo.versionCode >= 105;
            }
        } catch (Throwable e) {
        }
        return compatible;
    }

    /**
     * 检查XiaoMi Push是否可用，结果只计算一次
     */
    public static boolean isPushAvailable(Context context, int pushType) {
        if (!checked) {
            // The && chain short-circuits, so the package lookup and manifest check run only when
            // pushType is 5.
            supported = pushType == 5
                    && isXmsfCompatible(context)
                    && hasPushConfig(context);
            checked = true;
        }
        return supported;
    }

    /**
     * 检查manifest中是否声明了推送配置
     */
    private static boolean hasPushConfig(Context context) {
        try {
            ManifestChecker.checkPushConfig(context);
        } catch (PushConfigException e) {
            Logger.info("android manifest miss push config " + e.getMessage());
            return false;
        }
        return true;
    }

}
