/*
 * Reads a single 8-byte value from the body as time; getTime returns 0 until unpack has run.
 */
package com.netease.nimlib.biz.response.message;

import com.netease.nimlib.biz.response.Packet;
import com.netease.nimlib.protocol.packet.PacketReader;

/**
 * 发送已读回执的应答，包体为服务器记录的已读时间（8字节）
 */
public final class ReadPacket extends Packet {

    private long time;

    @Override
    public void unpack(PacketReader body) {
        time = body.readLong();
    }

    public final long getTime() {
        return time;
    }
}
