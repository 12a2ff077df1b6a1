/*
 * Adds accounts to team tid through service 8, command 5, with postscript as the closing field.
 * Only tid can be read back, through getTid.
 */
package com.netease.nimlib.biz.request.team;

import java.util.List;

public final class AddMembersRequest extends com.netease.nimlib.biz.request.Request {
    private String tid;
    private List<String> accounts;
    private String postscript;

    /**
     * The list reference is stored as given, so changes made to it before pack runs are what gets
     * sent.
     */
    public AddMembersRequest(String tid, List<String> accounts, String postscript) {
        this.tid = tid;
        this.accounts = accounts;
        this.postscript = postscript;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        packetWriter.writeLongString(this.tid);
        // The list sits between the two strings, which are written by different writer methods, b
        // then a.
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
        return (byte) 5;
    }

    /**
     * Lets the response side tell which team a result belongs to.
     */
    public final String getTid() {
        return this.tid;
    }
}
