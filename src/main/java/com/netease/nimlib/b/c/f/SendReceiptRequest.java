package com.netease.nimlib.b.c.f;

import com.netease.nimlib.sdk.message.constant.SessionType;

public final class SendReceiptRequest extends com.netease.nimlib.b.c.Request {
    private SessionType a;
    private String b;
    private long c;

    public SendReceiptRequest(SessionType sessionType, String sessionId, long timestamp) {
        this.a = sessionType;
        this.b = sessionId;
        this.c = timestamp;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        // The session type goes out as one byte taken from its getValue() code, ahead of the id and
        // timestamp.
        packetWriter.writeByte((byte) this.a.getValue());
        packetWriter.writeString(this.b);
        packetWriter.writeLong(this.c);
        return packetWriter;
    }

    @Override
    public final byte getType() {
        return (byte) 7;
    }

    @Override
    public final byte getSubType() {
        return (byte) 16;
    }

    /**
     * f(), g() and h() return the constructor values unchanged, for matching the response to this
     * request.
     */
    public final String f() {
        return this.b;
    }

    public final SessionType g() {
        return this.a;
    }

    public final long h() {
        return this.c;
    }
}
