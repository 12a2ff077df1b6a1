/*
 * A single eagerly created instance owns the session module's StatusCache and two synchronized
 * sets of event ids. addPending fills pendingAdds, removePending drains it, and isPending queries
 * it. clearAll empties both sets and also clears the primary, secondary and notification caches,
 * but leaves the StatusCache as it is.
 */
package com.netease.nimlib.session;

import com.netease.nimlib.cache.memory.primary.PrimaryMemoryCache;
import com.netease.nimlib.cache.memory.secondary.SecondaryMemoryCache;
import com.netease.nimlib.notification.NotificationCache;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 会话模块内存管理类
 */
public final class SessionCache {
    private static SessionCache instance = new SessionCache();

    private Set<String> pendingRemovals;
    private Set<String> pendingAdds;

    private StatusCache statusCache;

    private SessionCache() {
        // Both sets are wrapped so that each add, remove, contains or clear call is synchronized
        // on the set.
        pendingRemovals = Collections.synchronizedSet(new HashSet<String>());
        pendingAdds = Collections.synchronizedSet(new HashSet<String>());
        statusCache = new StatusCache();
    }

    public static SessionCache getInstance() {
        return instance;
    }

    /**
     * Acts on pendingRemovals, not on the pendingAdds set that isPending checks.
     */
    public final void removePendingRemoval(String eventId) {
        pendingRemovals.remove(eventId);
    }

    /**
     * 清空所有缓存
     */
    public final void clearAll() {
        PrimaryMemoryCache.getInstance().clear();
        SecondaryMemoryCache.getInstance().clear();
        NotificationCache.clear();
        pendingRemovals.clear();
        pendingAdds.clear();
    }

    public final boolean isPending(String eventId) {
        return pendingAdds.contains(eventId);
    }

    public final StatusCache getStatusCache() {
        return statusCache;
    }

    public final void addPending(String eventId) {
        pendingAdds.add(eventId);
    }

    public final void removePending(String eventId) {
        pendingAdds.remove(eventId);
    }
}
