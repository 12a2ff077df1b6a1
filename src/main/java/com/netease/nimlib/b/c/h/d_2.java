/*
 * Builds a request under type 3, subtype 2 whose body is the flag followed by an int.
 */
package com.netease.nimlib.b.c.h;

public final class d_2 extends com.netease.nimlib.biz.request.Request {
    private boolean flag;
    private int b;

    public d_2(boolean flag) {
        this.flag = flag;
        // b is assigned nowhere else, so pack() always writes 0 as the int after the flag.
        this.b = 0;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        packetWriter.writeBoolean(this.flag);
        packetWriter.writeInt(this.b);
        return packetWriter;
    }

    @Override
    public final byte getType() {
        return (byte) 3;
    }

    @Override
    public final byte getSubType() {
        return (byte) 2;
    }
}
