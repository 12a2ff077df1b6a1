/*
 * The route and the ids come from setters that must be called before sending, and type and subType
 * stay 0 if never set. The body is the id count as a varint followed by each id as a long.
 */
package com.netease.nimlib.biz.request.sync;

import com.netease.nimlib.protocol.packet.PacketWriter;

import java.util.List;

/**
 * 通用同步确认请求：服务号 type、命令号 subType，包体为 id 列表（个数 + 每个 8 字节 id）
 */
public final class SyncRequest extends com.netease.nimlib.biz.request.Request {

    private byte type;
    private byte subType;
    private List<Long> ids;

    public final void setType(byte type) {
        this.type = type;
    }

    public final void setSubType(byte subType) {
        this.subType = subType;
    }

    public final void setIds(List<Long> ids) {
        this.ids = ids;
    }

    @Override
    public final PacketWriter pack() {
        PacketWriter packetWriter = new PacketWriter();
        // A null list is written as count 0 with no ids, the same bytes as an empty list. Example:
        // ids [5, 9] give count 2 followed by two longs.
        packetWriter.writeVarInt(ids == null ? 0 : ids.size());
        if (ids != null) {
            for (Long id : ids) {
                // A null element throws NullPointerException at longValue.
                packetWriter.writeLong(id.longValue());
            }
        }
        return packetWriter;
    }

    @Override
    public final byte getType() {
        return type;
    }

    @Override
    public final byte getSubType() {
        return subType;
    }
}
