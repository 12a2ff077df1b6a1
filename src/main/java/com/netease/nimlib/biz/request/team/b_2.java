package com.netease.nimlib.biz.request.team;

public final class b_2 extends com.netease.nimlib.biz.request.Request {
    private String tag;
    private long time;

    /**
     * Both setters must be called before pack(), or default values are written: null tag, zero time.
     */
    public final void setTime(long time) {
        this.time = time;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        // The tag goes out through writeLongString and the time after it; swapping them breaks the
        // layout.
        packetWriter.writeLongString(this.tag);
        packetWriter.writeLong(this.time);
        return packetWriter;
    }

    @Override
    public final byte getType() {
        return (byte) 8;
    }

    @Override
    public final byte getSubType() {
        return (byte) 11;
    }
}
