package com.netease.nimlib.b.c.g;

public final class MuteMemberRequest extends com.netease.nimlib.b.c.Request {
    private String a;
    private String b;
    private boolean c;

    public MuteMemberRequest(String tid, String account, boolean mute) {
        this.a = tid;
        this.b = account;
        this.c = mute;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        packetWriter.writeLongString(this.a);
        packetWriter.writeString(this.b);
        // The flag is sent as an int, 1 or 0, not as a boolean, unlike the other requests here.
        packetWriter.writeInt(this.c ? 1 : 0);
        return packetWriter;
    }

    @Override
    public final byte getType() {
        return (byte) 8;
    }

    @Override
    public final byte getSubType() {
        return (byte) 25;
    }

    public final String f() {
        return this.a;
    }

    public final String g() {
        return this.b;
    }

    public final boolean h() {
        return this.c;
    }
}
