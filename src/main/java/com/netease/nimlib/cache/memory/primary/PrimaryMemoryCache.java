/*
 * Keeps one process-wide LRU map from message uuid to message, shared through the eager singleton.
 * Puts, gets and removes ignore a null key instead of passing it on, because Android's LruCache
 * throws on null keys or values.
 */
package com.netease.nimlib.cache.memory.primary;

import android.util.LruCache;

import com.netease.nimlib.session.IMMessageInfo;

/**
 * 一级内存缓存：最近用到的消息，按uuid
 */
public final class PrimaryMemoryCache {

    private static final PrimaryMemoryCache instance = new PrimaryMemoryCache();

    /**
     * With the default entry size of 1, the limit is 500 messages. Adding the 501st evicts the
     * least recently used one, and a get counts as a use.
     */
    private final LruCache<String, IMMessageInfo> messages = new LruCache<>(500);

    public static PrimaryMemoryCache getInstance() {
        return instance;
    }

    public final void put(IMMessageInfo message) {
        if (message != null && message.getUuid() != null) {
            messages.put(message.getUuid(), message);
        }
    }

    public final IMMessageInfo get(String uuid) {
        return uuid == null ? null : messages.get(uuid);
    }

    public final void remove(String uuid) {
        if (uuid != null) {
            messages.remove(uuid);
        }
    }

    public final int size() {
        return messages.size();
    }

    public final void clear() {
        messages.evictAll();
    }
}
