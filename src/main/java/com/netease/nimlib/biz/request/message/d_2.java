/*
 * Builds a service 7, command 11 request whose body is a single tagged record, created anew on
 * each pack call from the constructor values.
 */
package com.netease.nimlib.biz.request.message;

public final class d_2 extends com.netease.nimlib.biz.request.Request {
    private String sessionId;
    private String uuid;
    private long time;

    /**
     * Values are kept as given; a null sessionId or uuid is passed to put unchanged.
     */
    public d_2(String sessionId, String uuid, long time) {
        this.sessionId = sessionId;
        this.uuid = uuid;
        this.time = time;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        // sessionId and uuid are sent as tags 1 and 11 of one record; time is never written and
        // only returned by getTime().
        com.netease.nimlib.protocol.record.TaggedRecord messageRecord = new com.netease.nimlib.protocol.record.TaggedRecord();
        messageRecord.put(1, this.sessionId);
        messageRecord.put(11, this.uuid);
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

    /**
     * getSessionId and getTime let the response side recover context from the request it finds by
     * serial.
     */
    public final String getSessionId() {
        return this.sessionId;
    }

    public final long getTime() {
        return this.time;
    }
}
