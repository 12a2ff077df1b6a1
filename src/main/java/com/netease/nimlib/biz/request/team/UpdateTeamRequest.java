package com.netease.nimlib.biz.request.team;

public final class UpdateTeamRequest extends com.netease.nimlib.biz.request.Request {
    private com.netease.nimlib.protocol.record.TaggedRecord team;

    public UpdateTeamRequest(com.netease.nimlib.protocol.record.TaggedRecord team) {
        this.team = team;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        // The record is written whole and is also returned by getTeam(), so changes to it after sending
        // show in both.
        packetWriter.writeRecord(this.team);
        return packetWriter;
    }

    @Override
    public final byte getType() {
        return (byte) 8;
    }

    @Override
    public final byte getSubType() {
        return (byte) 7;
    }

    public final com.netease.nimlib.protocol.record.TaggedRecord getTeam() {
        return this.team;
    }
}
