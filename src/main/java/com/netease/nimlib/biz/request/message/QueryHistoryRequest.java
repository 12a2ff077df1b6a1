/*
 * Asks the server for a session's message history between fromTime and toTime, excluding excludeId
 * and capped at limit. The body writes the id, then the three longs, the int limit and the reverse
 * flag, in that order. Every field is set once in the constructor, and the session type decides
 * both the route and how the id is encoded.
 */
package com.netease.nimlib.biz.request.message;

import com.netease.nimlib.sdk.message.constant.SessionType;

public final class QueryHistoryRequest extends com.netease.nimlib.biz.request.Request {
    private SessionType sessionType;
    private String sessionId;
    private long fromTime;
    private long toTime;
    private long excludeId;
    private int limit;
    private boolean reverse;
    private boolean persist;

    /**
     * No argument is checked. A null sessionType is treated as a non-team session by pack, getType
     * and getSubType, and a null sessionId is handed to the writer unchanged.
     */
    public QueryHistoryRequest(SessionType sessionType, String sessionId, long fromTime, long toTime, long excludeId, int limit, boolean reverse, boolean persist) {
        this.sessionType = sessionType;
        this.sessionId = sessionId;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.excludeId = excludeId;
        this.limit = limit;
        this.reverse = reverse;
        this.persist = persist;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        // team sessions write their id in a different form than other sessions
        if (this.sessionType == SessionType.Team) {
            packetWriter.writeLongString(this.sessionId);
        } else {
            packetWriter.writeString(this.sessionId);
        }
        packetWriter.writeLong(this.fromTime);
        packetWriter.writeLong(this.toTime);
        packetWriter.writeLong(this.excludeId);
        // limit is written with writeInt and no bound is enforced here.
        packetWriter.writeInt(this.limit);
        // persist is never written here; only reverse goes on the wire, while isPersist() reports it.
        packetWriter.writeBoolean(this.reverse);
        return packetWriter;
    }

    @Override
    public final byte getType() {
        // Team maps to pair 8/23, every other session type to 7/6.
        return this.sessionType == SessionType.Team ? (byte) 8 : (byte) 7;
    }

    @Override
    public final byte getSubType() {
        return this.sessionType == SessionType.Team ? (byte) 23 : (byte) 6;
    }

    /**
     * Lets the response side read the flag from the request it recovers by serial.
     */
    public final boolean isPersist() {
        return this.persist;
    }
}
