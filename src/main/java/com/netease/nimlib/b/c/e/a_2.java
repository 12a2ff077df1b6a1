/*
 * Packs a map of string keys to long values into a request body under type 5, subtype 2: first an
 * entry count, then each key as a long string followed by its value as a long, in the map's
 * iteration order.
 */
package com.netease.nimlib.b.c.e;

import com.netease.nimlib.protocol.packet.PacketWriter;

import java.util.Map;

public final class a_2 extends com.netease.nimlib.biz.request.Request {
    private Map<String, Long> counts;

    public a_2(Map<String, Long> counts) {
        this.counts = counts;
    }

    @Override
    public final PacketWriter pack() {
        PacketWriter packetWriter = new PacketWriter();
        packetWriter.writeVarInt(this.counts.size());
        for (Map.Entry<String, Long> entry : this.counts.entrySet()) {
            packetWriter.writeLongString(entry.getKey());
            // A null value in the map throws NullPointerException when it is unboxed here.
            packetWriter.writeLong(entry.getValue().longValue());
        }
        return packetWriter;
    }

    @Override
    public final byte getType() {
        // getType() and getSubType() together identify this request; the body written in pack()
        // must match this pair.
        return (byte) 5;
    }

    @Override
    public final byte getSubType() {
        return (byte) 2;
    }
}
