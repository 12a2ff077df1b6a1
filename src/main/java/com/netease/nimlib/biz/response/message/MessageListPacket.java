/*
 * Decodes the body as one list of tagged records and exposes it through getMessages. Until unpack
 * runs, the getter returns an empty list rather than null, because the field starts as a new
 * ArrayList.
 */
package com.netease.nimlib.biz.response.message;

import com.netease.nimlib.biz.response.Packet;
import com.netease.nimlib.protocol.record.TaggedRecord;
import com.netease.nimlib.protocol.packet.PacketReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史消息查询的结果，包体为消息记录列表（tag见MessageBuilder）
 */
public final class MessageListPacket extends Packet {

    private List<TaggedRecord> messages = new ArrayList<>();

    @Override
    public void unpack(PacketReader body) {
        messages = body.readRecordList();
    }

    public final List<TaggedRecord> getMessages() {
        return messages;
    }
}
