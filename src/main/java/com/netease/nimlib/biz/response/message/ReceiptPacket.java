/*
 * Reads one tagged record from the body and replaces the initial record with it. Before unpack
 * runs, getRecord returns an empty TaggedRecord rather than null.
 */
package com.netease.nimlib.biz.response.message;

import com.netease.nimlib.biz.response.Packet;
import com.netease.nimlib.protocol.record.TaggedRecord;
import com.netease.nimlib.protocol.packet.PacketReader;

/**
 * 撤回通知，包体为一条撤回记录（tag见StatusSyncPacket）
 */
public final class ReceiptPacket extends Packet {

    private TaggedRecord record = new TaggedRecord();

    @Override
    public void unpack(PacketReader body) {
        record = body.readRecord();
    }

    public final TaggedRecord getRecord() {
        return record;
    }
}
