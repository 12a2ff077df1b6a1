/*
 * Collects the messages waiting to be shown as a notification, sharing one class lock across all
 * methods. add keeps only the latest message per session but counts every call. getMessages
 * returns a snapshot, and clear resets both the map and the count. For example, two messages in
 * session A and one in B leave two entries and a count of 3.
 */
package com.netease.nimlib.notification;

import com.netease.nimlib.session.IMMessageInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 通知栏待显示的消息：每个会话最后一条，以及消息总数
 */
public final class NotificationCache {

    /**
     * Insertion-ordered; replacing an existing session's message keeps that session's original
     * place in the order.
     */
    private static final Map<String, IMMessageInfo> messages = new LinkedHashMap<>();

    private static int count;

    public static synchronized void add(IMMessageInfo message) {
        messages.put(message.getSessionId(), message);
        count++;
    }

    /**
     * A copy, keyed by session id.
     */
    public static synchronized Map<String, IMMessageInfo> getMessages() {
        // The copy lets callers iterate while other threads keep adding.
        return new LinkedHashMap<>(messages);
    }

    public static synchronized int getCount() {
        return count;
    }

    public static synchronized void clear() {
        messages.clear();
        count = 0;
    }
}
