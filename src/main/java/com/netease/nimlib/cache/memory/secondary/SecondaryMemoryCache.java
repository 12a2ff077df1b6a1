/*
 * Holds a process-wide LRU map from uuid to a string record, capped at 500 entries. Nulls are
 * filtered out before they reach the LruCache, which throws on a null key or value. There is no
 * remove, so entries leave only by eviction or clear.
 */
package com.netease.nimlib.cache.memory.secondary;

import android.util.LruCache;

/**
 * 二级内存缓存：已撤回消息的记录，按uuid
 */
public final class SecondaryMemoryCache {

    private static final SecondaryMemoryCache instance = new SecondaryMemoryCache();

    private final LruCache<String, String> revoked = new LruCache<>(500);

    public static SecondaryMemoryCache getInstance() {
        return instance;
    }

    public final void put(String uuid, String record) {
        if (uuid != null && record != null) {
            revoked.put(uuid, record);
        }
    }

    public final String get(String uuid) {
        return uuid == null ? null : revoked.get(uuid);
    }

    public final int size() {
        return revoked.size();
    }

    public final void clear() {
        revoked.evictAll();
    }
}
