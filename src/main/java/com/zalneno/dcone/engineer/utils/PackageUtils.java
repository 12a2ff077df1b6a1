/*
 * Reads this app's versionName from the package manager. Returns an empty string in place of null
 * or an exception, so a caller can send it as a request parameter directly.
 */
package com.zalneno.dcone.engineer.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public class PackageUtils {

    /** 当前版本名（清单里的 versionName），取不到时为空串 */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
