/*
 * Reads the sync timestamp first, then a list of tagged records, and converts each record into a
 * ReceiptInfo. getSessionIds returns the timestamp and getReceipts returns the converted list.
 */
package com.netease.nimlib.biz.response.message;

import com.netease.nimlib.biz.response.Packet;
import com.netease.nimlib.protocol.record.TaggedRecord;
import com.netease.nimlib.protocol.packet.PacketReader;
import com.netease.nimlib.message.ReceiptInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已读回执的批量同步：同步时间戳（8字节），再是回执记录列表，每条tag 1 会话ID、2 已读时间
 */
public final class ReceiptSyncPacket extends Packet {

    private long syncTime;
    private List<ReceiptInfo> receipts = new ArrayList<>();

    @Override
    public void unpack(PacketReader body) {
        syncTime = body.readLong();
        List<TaggedRecord> records = body.readRecordList();
        receipts = new ArrayList<>(records.size());
        for (TaggedRecord r : records) {
            // Tag 1 supplies the session ID and tag 2 the read time, and the middle argument is
            // the literal 0. One ReceiptInfo is added per record, so three records give three
            // receipts in the same order.
            receipts.add(new ReceiptInfo(r.getString(1), 0, r.getLong(2)));
        }
    }

    public final List<ReceiptInfo> getReceipts() {
        return receipts;
    }

    /**
     * 本次同步的时间戳
     */
    public final long getSessionIds() {
        return syncTime;
    }
}
