/*
 * Creates a team through service 8, command 1. The body starts with the caller's team record,
 * followed by the initial accounts and a postscript. getAccounts gives the response side the list
 * that was invited.
 */
package com.netease.nimlib.biz.request.team;

import java.util.List;

public final class CreateTeamRequest extends com.netease.nimlib.biz.request.Request {
    private com.netease.nimlib.protocol.record.TaggedRecord team;
    private List<String> accounts;
    private String postscript;

    /**
     * All three values are stored by reference with no checks, so the record must be filled in
     * before pack runs.
     */
    public CreateTeamRequest(com.netease.nimlib.protocol.record.TaggedRecord team, List<String> accounts, String postscript) {
        this.team = team;
        this.accounts = accounts;
        this.postscript = postscript;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        // The record is serialized as it stands when pack is called.
        packetWriter.writeRecord(this.team);
        // The string list is written through the shared list helper between the record and the
        // trailing string, and this order must stay fixed.
        com.netease.nimlib.protocol.packet.StringListWriter.write(packetWriter, this.accounts);
        packetWriter.writeString(this.postscript);
        return packetWriter;
    }

    @Override
    public final byte getType() {
        return (byte) 8;
    }

    @Override
    public final byte getSubType() {
        return (byte) 1;
    }

    public final List<String> getAccounts() {
        return this.accounts;
    }
}
