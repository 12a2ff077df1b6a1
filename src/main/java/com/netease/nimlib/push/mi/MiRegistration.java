/*
 * Xiaomi push settings as read by PushConfigLoader: an enable flag plus the app id and app key.
 */
package com.netease.nimlib.push.mi;

import android.text.TextUtils;

public final class MiRegistration {

    public boolean enable;

    public String appId;

    public String appKey;

    public MiRegistration(boolean enable, String appId, String appKey) {
        this.enable = enable;
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * Returns true only when appId and appKey are both non-null and non-empty; the enable flag
     * plays no part.
     */
    public final boolean isComplete() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    }

    @Override
    public final String toString() {
        return "MiRegistration{" +
                "enable=" + enable +
                ", appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                '}';
    }
}
