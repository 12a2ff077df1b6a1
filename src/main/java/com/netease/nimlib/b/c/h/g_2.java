/*
 * Sends one TaggedRecord as the request body under type 3, subtype 10 and keeps it for
 * getRecord(); the body layout matches f_2, and only the subtype differs.
 */
package com.netease.nimlib.b.c.h;

public final class g_2 extends com.netease.nimlib.biz.request.Request {
    private com.netease.nimlib.protocol.record.TaggedRecord record;

    public g_2(com.netease.nimlib.protocol.record.TaggedRecord record) {
        // The record is stored by reference, so getRecord() returns the same object that pack()
        // writes.
        this.record = record;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        packetWriter.writeRecord(this.record);
        return packetWriter;
    }

    @Override
    public final byte getType() {
        return (byte) 3;
    }

    @Override
    public final byte getSubType() {
        return (byte) 10;
    }

    public final com.netease.nimlib.protocol.record.TaggedRecord getRecord() {
        return this.record;
    }
}
