package com.netease.nimlib.b.c.g;

import java.util.List;

public final class CreateTeamRequest extends com.netease.nimlib.b.c.Request {
    private com.netease.nimlib.protocol.record.TaggedRecord a;
    private List<String> b;
    private String c;

    public CreateTeamRequest(com.netease.nimlib.protocol.record.TaggedRecord team, List<String> accounts, String postscript) {
        this.a = team;
        this.b = accounts;
        this.c = postscript;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        packetWriter.writeRecord(this.a);
        // The string list is written through the shared list helper between the record and the
        // trailing string, and this order must stay fixed.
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
        return (byte) 1;
    }

    public final List<String> f() {
        return this.b;
    }
}
