package com.netease.nimlib.b.c.f;

import com.netease.nimlib.sdk.b.b.f_2;

public final class b_2 extends com.netease.nimlib.b.c.a_2 {
    private f_2 a;
    private String b;
    private long c;
    private long d;
    private long e;
    private int f;
    private boolean g;
    private boolean h;

    @Override
    public final com.netease.nimlib.m.d.c.b_2 b() {
        com.netease.nimlib.m.d.c.b_2 packetWriter = new com.netease.nimlib.m.d.c.b_2();
        // team sessions write their id in a different form than other sessions
        if (this.a == f_2.Team) {
            packetWriter.b(this.b);
        } else {
            packetWriter.a(this.b);
        }
        packetWriter.a(this.c);
        packetWriter.a(this.d);
        packetWriter.a(this.e);
        packetWriter.a(this.f);
        // h is never written here; only g goes on the wire, while f() reports h.
        packetWriter.a(this.g);
        return packetWriter;
    }

    @Override
    public final byte c() {
        // Team maps to pair 8/23, every other session type to 7/6.
        return this.a == f_2.Team ? (byte) 8 : (byte) 7;
    }

    @Override
    public final byte d() {
        return this.a == f_2.Team ? (byte) 23 : (byte) 6;
    }

    public final boolean f() {
        return this.h;
    }
}
