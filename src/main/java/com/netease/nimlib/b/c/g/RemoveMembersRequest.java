package com.netease.nimlib.b.c.g;

import java.util.List;

public final class RemoveMembersRequest extends com.netease.nimlib.b.c.Request {
    private String a;
    private List<String> b;

    public RemoveMembersRequest(String tid, List<String> accounts) {
        this.a = tid;
        this.b = accounts;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        packetWriter.writeLongString(this.a);
        // The list always follows the string; f() and g() return the same values for the response
        // side.
        com.netease.nimlib.protocol.packet.StringListWriter.write(packetWriter, this.b);
        return packetWriter;
    }

    @Override
    public final byte getType() {
        return (byte) 8;
    }

    @Override
    public final byte getSubType() {
        return (byte) 6;
    }

    public final String f() {
        return this.a;
    }

    public final List<String> g() {
        return this.b;
    }
}
