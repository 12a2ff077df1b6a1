package com.netease.nimlib.b.c.g;

import java.util.List;

public final class AddMembersRequest extends com.netease.nimlib.b.c.Request {
    private String a;
    private List<String> b;
    private String c;

    public AddMembersRequest(String tid, List<String> accounts, String postscript) {
        this.a = tid;
        this.b = accounts;
        this.c = postscript;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        packetWriter.writeLongString(this.a);
        // The list sits between the two strings, which are written by different writer methods, b
        // then a.
        com.netease.nimlib.protocol.packet.StringListWriter.write(packetWriter, this.b);
        packetWriter.writeString(this.c);
        return packetWriter;
    }

    @Override
    public final byte getType() {
        return (byte) 8;
    }

    @Override
    public final byte getSubType() {
        return (byte) 5;
    }

    public final String f() {
        return this.a;
    }
}
