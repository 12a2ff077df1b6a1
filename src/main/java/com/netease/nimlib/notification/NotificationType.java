/*
 * Each constant carries a fixed tag string, set once in its constructor and read through getTag.
 */
package com.netease.nimlib.notification;

/**
 * 通知类型，ordinal用作PendingIntent的请求码，tag用作通知的tag
 */
public enum NotificationType {
    /**
     * 新消息
     */
    MESSAGE("nim_message");

    private final String tag;

    NotificationType(String tag) {
        this.tag = tag;
    }

    public final String getTag() {
        return tag;
    }
}
