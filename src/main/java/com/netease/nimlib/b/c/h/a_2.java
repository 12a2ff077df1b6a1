/*
 * Sends a list of ids as the request body under type 3, subtype 7, leaving the encoding to
 * StringListWriter.
 */
package com.netease.nimlib.b.c.h;

import java.util.List;

public final class a_2 extends com.netease.nimlib.biz.request.Request {
    private List<String> ids;

    public a_2(List<String> ids) {
        this.ids = ids;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        // The list is kept by reference, so any changes made to it before pack() runs are sent.
        com.netease.nimlib.protocol.packet.StringListWriter.write(packetWriter, this.ids);
        return packetWriter;
    }

    @Override
    public final byte getType() {
        return (byte) 3;
    }

    @Override
    public final byte getSubType() {
        return (byte) 7;
    }
}
