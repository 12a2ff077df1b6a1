/*
 * Writes a string list as a varint count followed by each element through writeString, matching
 * PacketReader.readStringList; null elements become empty strings.
 */
package com.netease.nimlib.protocol.packet;

import java.util.List;

/**
 * 字符串列表的写法：个数（变长整数），再逐个写 writeString；null 列表写作空列表
 */
public final class StringListWriter {

    public static void write(PacketWriter writer, List<String> list) {
        if (list == null) {
            writer.writeVarInt(0);
            return;
        }
        writer.writeVarInt(list.size());
        for (String s : list) {
            writer.writeString(s);
        }
    }
}
