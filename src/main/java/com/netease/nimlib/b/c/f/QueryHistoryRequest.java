package com.netease.nimlib.b.c.f;

import com.netease.nimlib.sdk.message.constant.SessionType;

public final class QueryHistoryRequest extends com.netease.nimlib.b.c.Request {
    private SessionType a;
    private String b;
    private long c;
    private long d;
    private long e;
    private int f;
    private boolean g;
    private boolean h;

    public QueryHistoryRequest(SessionType sessionType, String sessionId, long fromTime, long toTime, long excludeId, int limit, boolean reverse, boolean persist) {
        this.a = sessionType;
        this.b = sessionId;
        this.c = fromTime;
        this.d = toTime;
        this.e = excludeId;
        this.f = limit;
        this.g = reverse;
        this.h = persist;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        // team sessions write their id in a different form than other sessions
        if (this.a == SessionType.Team) {
            packetWriter.writeLongString(this.b);
        } else {
            packetWriter.writeString(this.b);
        }
        packetWriter.writeLong(this.c);
        packetWriter.writeLong(this.d);
        packetWriter.writeLong(this.e);
        packetWriter.writeInt(this.f);
        // h is never written here; only g goes on the wire, while f() reports h.
        packetWriter.writeBoolean(this.g);
        return packetWriter;
    }

    @Override
    public final byte getType() {
        // Team maps to pair 8/23, every other session type to 7/6.
        return this.a == SessionType.Team ? (byte) 8 : (byte) 7;
    }

    @Override
    public final byte getSubType() {
        return this.a == SessionType.Team ? (byte) 23 : (byte) 6;
    }

    public final boolean f() {
        return this.h;
    }
}
