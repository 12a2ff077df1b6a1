/*
 * Wraps a TaggedRecord for a request under type 3, subtype 13. It also holds a second object
 * alongside the record, which pack() does not write but getSettings() returns.
 */
package com.netease.nimlib.b.c.h;

public final class e_2 extends com.netease.nimlib.biz.request.Request {
    private com.netease.nimlib.b.a_2 settings;
    private com.netease.nimlib.protocol.record.TaggedRecord record;

    /**
     * Neither argument is copied or checked; both are stored by reference as given.
     */
    public e_2(com.netease.nimlib.b.a_2 settings, com.netease.nimlib.protocol.record.TaggedRecord record) {
        this.settings = settings;
        this.record = record;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        // Only the record is sent; the settings stay local and are returned by getSettings().
        packetWriter.writeRecord(this.record);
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

    public final com.netease.nimlib.b.a_2 getSettings() {
        return this.settings;
    }
}
