/*
 * Mutes or unmutes one account in team tid through service 8, command 25; the body is tid, account
 * and the flag. The getters return the constructor values, so a response can be matched to its
 * team, account and direction.
 */
package com.netease.nimlib.biz.request.team;

public final class MuteMemberRequest extends com.netease.nimlib.biz.request.Request {
    private String tid;
    private String account;
    private boolean mute;

    public MuteMemberRequest(String tid, String account, boolean mute) {
        this.tid = tid;
        this.account = account;
        this.mute = mute;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        // tid goes out through writeLongString and account through writeString, matching the
        // team-id encoding of the other team requests.
        packetWriter.writeLongString(this.tid);
        packetWriter.writeString(this.account);
        // The flag is sent as an int, 1 or 0, not as a boolean, unlike the other requests here.
        packetWriter.writeInt(this.mute ? 1 : 0);
        return packetWriter;
    }

    @Override
    public final byte getType() {
        return (byte) 8;
    }

    @Override
    public final byte getSubType() {
        return (byte) 25;
    }

    public final String getTid() {
        return this.tid;
    }

    public final String getAccount() {
        return this.account;
    }

    public final boolean isMute() {
        return this.mute;
    }
}
