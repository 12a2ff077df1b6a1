package com.netease.nimlib.biz.response.message;

import com.netease.nimlib.biz.response.Packet;
import com.netease.nimlib.m.d.b.c_2;
import com.netease.nimlib.m.d.c.PacketReader;

/**
 * 撤回通知，包体为一条撤回记录（tag见StatusSyncPacket）
 */
public final class ReceiptPacket extends Packet {

    private c_2 record = new c_2();

    @Override
    public void unpack(PacketReader body) {
        record = body.readRecord();
    }

    public final c_2 getRecord() {
        return record;
    }
}
