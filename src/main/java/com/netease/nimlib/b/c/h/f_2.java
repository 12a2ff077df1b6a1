/*
 * Sends a single TaggedRecord as the whole request body under type 3, subtype 15, and exposes that
 * same record through getRecord().
 */
package com.netease.nimlib.b.c.h;

public final class f_2 extends com.netease.nimlib.biz.request.Request {
    /**
     * The field has package access rather than private, so code in com.netease.nimlib.b.c.h can
     * replace the record before pack() writes it.
     */
    com.netease.nimlib.protocol.record.TaggedRecord record;

    public f_2(com.netease.nimlib.protocol.record.TaggedRecord record) {
        this.record = record;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        // The record is written as is and also kept for getRecord().
        packetWriter.writeRecord(this.record);
        return packetWriter;
    }

    @Override
    public final byte getType() {
        return (byte) 3;
    }

    @Override
    public final byte getSubType() {
        return (byte) 15;
    }

    public final com.netease.nimlib.protocol.record.TaggedRecord getRecord() {
        return this.record;
    }
}
