/*
 * Decodes a body of two strings and one 8-byte value into sessionId, uuid and time, in that fixed
 * order. The getters return null or 0 until unpack has run.
 */
package com.netease.nimlib.biz.response.message;

import com.netease.nimlib.biz.response.Packet;
import com.netease.nimlib.protocol.packet.PacketReader;

/**
 * 对方发来的已读回执：会话ID、已读到的消息uuid、已读时间（字符串、字符串、8字节）
 */
public final class HistoryPacket extends Packet {

    private String sessionId;
    private String uuid;
    private long time;

    @Override
    public void unpack(PacketReader body) {
        sessionId = body.readString();
        uuid = body.readString();
        time = body.readLong();
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final String getUuid() {
        return uuid;
    }

    public final long getTime() {
        return time;
    }
}
