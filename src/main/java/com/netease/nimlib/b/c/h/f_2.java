package com.netease.nimlib.b.c.h;

public final class f_2 extends com.netease.nimlib.b.c.Request {
    com.netease.nimlib.protocol.record.TaggedRecord a;

    public f_2(com.netease.nimlib.protocol.record.TaggedRecord record) {
        this.a = record;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        // The record is written as is and also kept for f().
        packetWriter.writeRecord(this.a);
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

    public final com.netease.nimlib.protocol.record.TaggedRecord f() {
        return this.a;
    }
}
