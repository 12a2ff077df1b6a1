/*
 * Removes the listed accounts from team tid through service 8, command 6. Unlike adding members,
 * the body carries no postscript: only the team id, then the account list.
 */
package com.netease.nimlib.biz.request.team;

import java.util.List;

public final class RemoveMembersRequest extends com.netease.nimlib.biz.request.Request {
    private String tid;
    private List<String> accounts;

    /**
     * Both values are kept by reference and passed to StringListWriter unchanged, with no check
     * for null or empty.
     */
    public RemoveMembersRequest(String tid, List<String> accounts) {
        this.tid = tid;
        this.accounts = accounts;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        // The team id is written with writeLongString, as in AddMembersRequest.
        packetWriter.writeLongString(this.tid);
        // The list always follows the string; getTid() and getAccounts() return the same values
        // for the response side.
        com.netease.nimlib.protocol.packet.StringListWriter.write(packetWriter, this.accounts);
        return packetWriter;
    }

    @Override
    public final byte getType() {
        return (byte) 8;
    }

    @Override
    public final byte getSubType() {
        return (byte) 6;
    }

    public final String getTid() {
        return this.tid;
    }

    public final List<String> getAccounts() {
        return this.accounts;
    }
}
