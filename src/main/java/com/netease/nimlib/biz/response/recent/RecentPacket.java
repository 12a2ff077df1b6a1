/*
 * Decodes the body as a list of strings and returns it from getSessionIds. Before unpack runs, the
 * getter yields an empty list, not null.
 */
package com.netease.nimlib.biz.response.recent;

import com.netease.nimlib.biz.response.Packet;
import com.netease.nimlib.protocol.packet.PacketReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近会话 id 列表，包体为字符串列表
 */
public final class RecentPacket extends Packet {

    private List<String> sessionIds = new ArrayList<>();

    @Override
    public void unpack(PacketReader body) {
        sessionIds = body.readStringList();
    }

    public final List<String> getSessionIds() {
        return sessionIds;
    }
}
