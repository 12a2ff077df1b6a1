/*
 * App-implemented provider of display names, user info and avatar bitmaps, looked up by sender
 * account or team id, plus a fallback icon resource.
 */
package com.netease.nimlib.sdk.notifier;

import android.graphics.Bitmap;

import com.netease.nimlib.sdk.message.constant.SessionType;

/**
 * 通知栏中显示的昵称和头像，由应用提供
 */
public interface CustomNotifier {

    /**
     * 消息发送者的显示名，为空时由SDK决定
     */
    String getDisplayName(String account, String sessionId, SessionType sessionType);

    /**
     * 用户资料，null表示不认识该用户，不显示头像
     */
    Object getUserInfo(String account);

    Bitmap getAvatar(String account);

    /**
     * 头像为null时使用的默认头像资源
     */
    int getDefaultIconResId();

    Bitmap getTeamAvatar(String teamId);
}
