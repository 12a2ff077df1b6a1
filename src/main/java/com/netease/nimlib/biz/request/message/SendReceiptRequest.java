package com.netease.nimlib.biz.request.message;

import com.netease.nimlib.sdk.message.constant.SessionType;

public final class SendReceiptRequest extends com.netease.nimlib.biz.request.Request {
    private SessionType sessionType;
    private String sessionId;
    private long timestamp;

    public SendReceiptRequest(SessionType sessionType, String sessionId, long timestamp) {
        this.sessionType = sessionType;
        this.sessionId = sessionId;
        this.timestamp = timestamp;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        // The session type goes out as one byte taken from its getValue() code, ahead of the id and
        // timestamp.
        packetWriter.writeByte((byte) this.sessionType.getValue());
        packetWriter.writeString(this.sessionId);
        packetWriter.writeLong(this.timestamp);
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
     * getSessionId(), getSessionType() and getTimestamp() return the constructor values unchanged,
     * for matching the response to this request.
     */
    public final String getSessionId() {
        return this.sessionId;
    }

    public final SessionType getSessionType() {
        return this.sessionType;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }
}
