/*
 * Sends service 7, command 13 with one prebuilt tagged record as the whole body. The local message
 * rides along so the handler can reach it through the request it recovers by serial.
 */
package com.netease.nimlib.biz.request.message;

import com.netease.nimlib.session.IMMessageInfo;

public final class RevokeMessageRequest extends com.netease.nimlib.biz.request.Request {
    /**
     * Both fields are package-private and non-final, so classes in this package can read or
     * replace them before pack runs.
     */
    com.netease.nimlib.protocol.record.TaggedRecord record;
    IMMessageInfo message;

    public RevokeMessageRequest(com.netease.nimlib.protocol.record.TaggedRecord record, IMMessageInfo message) {
        this.record = record;
        this.message = message;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        // Only the record is written; the message is never sent and is read back through getMessage().
        packetWriter.writeRecord(this.record);
        return packetWriter;
    }

    @Override
    public final byte getType() {
        return (byte) 7;
    }

    @Override
    public final byte getSubType() {
        return (byte) 13;
    }

    public final IMMessageInfo getMessage() {
        return this.message;
    }
}
