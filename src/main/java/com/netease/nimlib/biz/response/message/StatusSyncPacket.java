/*
 * Reads a fixed sequence from the body: one byte for syncType, an 8-byte timestamp returned by
 * getSessionIds, then the tagged record list returned by getRecords. The reads must stay in this
 * order, because each one consumes the bytes that precede what the next one expects.
 */
package com.netease.nimlib.biz.response.message;

import com.netease.nimlib.biz.response.Packet;
import com.netease.nimlib.protocol.record.TaggedRecord;
import com.netease.nimlib.protocol.packet.PacketReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 撤回的同步（其他端的撤回、离线期间的撤回）：同步类型（1字节，1为需要确认）、同步时间戳（8字节）、撤回记录列表。
 * 撤回记录的tag：1 会话类型（7 单聊，8 群），2 会话ID，3 发送者，6 服务器消息ID，10 客户端消息ID，14 撤回时间
 */
public final class StatusSyncPacket extends Packet {

    private int syncType;
    private long syncTime;
    private List<TaggedRecord> records = new ArrayList<>();

    @Override
    public void unpack(PacketReader body) {
        syncType = body.readByte();
        syncTime = body.readLong();
        records = body.readRecordList();
    }

    public final int getSyncType() {
        return syncType;
    }

    /**
     * 本次同步的时间戳
     */
    public final long getSessionIds() {
        return syncTime;
    }

    public final List<TaggedRecord> getRecords() {
        return records;
    }
}
