/*
 * Thread-safe map from server message id to client uuid, with a shared instance in InstanceHolder;
 * register fills the map and resolve reads it.
 */
package com.netease.nimlib.session;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务器消息ID到客户端消息ID(uuid)的映射，消息由服务器记录构建时登记
 */
public final class MessageIdResolver {

    public static final class InstanceHolder {
        public static final MessageIdResolver instance = new MessageIdResolver();
    }

    private final ConcurrentHashMap<String, String> ids = new ConcurrentHashMap<>();

    public final void register(String messageId, String uuid) {
        // ConcurrentHashMap rejects null keys and values, so a pair with either one null is
        // skipped. A repeated id overwrites the earlier uuid.
        if (messageId != null && uuid != null) {
            ids.put(messageId, uuid);
        }
    }

    /**
     * An id that was never registered resolves to itself; null stays null.
     */
    public final String resolve(String messageId) {
        if (messageId == null) {
            return null;
        }
        String uuid = ids.get(messageId);
        return uuid == null ? messageId : uuid;
    }
}
