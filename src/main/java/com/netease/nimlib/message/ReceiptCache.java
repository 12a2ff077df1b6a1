/*
 * In-memory read-receipt state, shared through the Holder singleton. Every method is synchronized
 * on the instance, so the two maps can be read and written from different threads. update keeps,
 * per session, the latest time of receipts this client sent. save stores the receipts received
 * from peers as whole ReceiptInfo objects.
 */
package com.netease.nimlib.message;

import com.netease.nimlib.sdk.msg.model.MessageReceipt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已读回执的内存缓存：自己发出的（按会话的已读时间）和收到的（按会话的ReceiptInfo）
 */
public final class ReceiptCache {

    public static final class Holder {
        public static final ReceiptCache INSTANCE = new ReceiptCache();
    }

    private final Map<String, Long> sent = new HashMap<>();

    private final Map<String, ReceiptInfo> received = new HashMap<>();

    /**
     * 记录自己发出的已读回执，只保留较新的时间
     */
    public synchronized void update(MessageReceipt receipt) {
        Long old = sent.get(receipt.getSessionId());
        // For example, with 100 stored, a receipt at 90 or 100 leaves 100, while 120 replaces it.
        if (old == null || old < receipt.getTime()) {
            sent.put(receipt.getSessionId(), receipt.getTime());
        }
    }

    public synchronized void save(List<ReceiptInfo> receipts) {
        for (ReceiptInfo info : receipts) {
            // Unlike update there is no time check: a later entry for the same session replaces
            // the earlier one whatever its times.
            received.put(info.sessionId, info);
        }
    }

    /**
     * 自己在会话中发出的已读时间，没有时为0
     */
    public synchronized long getSentTime(String sessionId) {
        Long time = sent.get(sessionId);
        return time == null ? 0L : time;
    }

    /**
     * 对方在会话中的已读回执，没有时为null
     */
    public synchronized ReceiptInfo getReceipt(String sessionId) {
        return received.get(sessionId);
    }
}
