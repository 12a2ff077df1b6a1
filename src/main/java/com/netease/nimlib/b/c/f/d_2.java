package com.netease.nimlib.b.c.f;

public final class d_2 extends com.netease.nimlib.b.c.Request {
    private String a;
    private String b;
    private long c;

    public d_2(String sessionId, String uuid, long time) {
        this.a = sessionId;
        this.b = uuid;
        this.c = time;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        // Fields a and b are sent as tags 1 and 11 of one record; c is never written and only
        // returned by g().
        com.netease.nimlib.protocol.record.TaggedRecord messageRecord = new com.netease.nimlib.protocol.record.TaggedRecord();
        messageRecord.put(1, this.a);
        messageRecord.put(11, this.b);
        return new com.netease.nimlib.protocol.packet.PacketWriter().writeRecord(messageRecord);
    }

    @Override
    public final byte getType() {
        return (byte) 7;
    }

    @Override
    public final byte getSubType() {
        return (byte) 11;
    }

    public final String f() {
        return this.a;
    }

    public final long g() {
        return this.c;
    }
}
