package com.netease.nimlib.b.c.h;

public final class e_2 extends com.netease.nimlib.b.c.Request {
    private com.netease.nimlib.b.a_2 a;
    private com.netease.nimlib.protocol.record.TaggedRecord b;

    public e_2(com.netease.nimlib.b.a_2 settings, com.netease.nimlib.protocol.record.TaggedRecord record) {
        this.a = settings;
        this.b = record;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        // Only the record b is sent; a stays local and is returned by f().
        packetWriter.writeRecord(this.b);
        return packetWriter;
    }

    @Override
    public final byte getType() {
        return (byte) 3;
    }

    @Override
    public final byte getSubType() {
        return (byte) 13;
    }

    public final com.netease.nimlib.b.a_2 f() {
        return this.a;
    }
}
