/*
 * A plain mutable holder built from a message_receipt row by MessageCache.queryReceipts and kept
 * per session in ReceiptCache.
 */
package com.netease.nimlib.message;

/**
 * 会话的已读回执：对方已读到的时间time，以及收到的最大已读时间maxTime
 */
public final class ReceiptInfo {

    public String sessionId;

    public long time;

    public long maxTime;

    public ReceiptInfo(String sessionId, long time, long maxTime) {
        this.sessionId = sessionId;
        this.time = time;
        this.maxTime = maxTime;
    }
}
