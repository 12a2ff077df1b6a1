package com.netease.nimlib.b.c.h;

public final class c_2 extends com.netease.nimlib.b.c.Request {
    private boolean a;
    private String b;

    public c_2(String account, boolean flag) {
        this.b = account;
        this.a = flag;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        // Same layout as b_2, string then boolean; only the pair from getSubType() tells the two apart.
        packetWriter.writeString(this.b);
        packetWriter.writeBoolean(this.a);
        return packetWriter;
    }

    @Override
    public final byte getType() {
        return (byte) 3;
    }

    @Override
    public final byte getSubType() {
        return (byte) 5;
    }

    public final boolean f() {
        return this.a;
    }

    public final String g() {
        return this.b;
    }
}
