/*
 * Decodes a message body written by PacketWriter, consuming the given ByteBuffer from its current
 * position. Lengths and counts are 7-bit variable-length integers. Strings, tagged records and
 * lists are all built from readVarInt and readString, so the read calls must follow the order of
 * the writer's calls exactly.
 */
package com.netease.nimlib.protocol.packet;

import com.netease.nimlib.protocol.record.TaggedRecord;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 协议包体读取器，格式与 {@link PacketWriter} 写入的一致
 */
public final class PacketReader {

    private final ByteBuffer buffer;

    public PacketReader(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public final int remaining() {
        return buffer.remaining();
    }

    public final byte readByte() {
        return buffer.get();
    }

    public final boolean readBoolean() {
        return buffer.get() != 0;
    }

    public final short readShort() {
        return buffer.getShort();
    }

    public final int readInt() {
        return buffer.getInt();
    }

    /**
     * Each byte adds its low 7 bits at the next shift, until a byte arrives without the 0x80 flag.
     * The shift cap stops the loop after five bytes. Example: 0xAC 0x02 gives 44 | (2 << 7) = 300.
     */
    public final int readVarInt() {
        int result = 0;
        int shift = 0;
        byte b;
        do {
            b = buffer.get();
            result |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0 && shift < 35);
        return result;
    }

    public final long readLong() {
        return buffer.getLong();
    }

    /**
     * 读取 writeString 写入的字符串
     */
    public final String readString() {
        return readBytes(readVarInt());
    }

    /**
     * 读取 writeLongString 写入的字符串
     */
    public final String readLongString() {
        return readBytes(buffer.getInt());
    }

    /**
     * The length comes from the caller's prefix. A negative length throws when the array is
     * created, and too few remaining bytes make get throw, so a short body never yields a partial
     * string.
     */
    private String readBytes(int length) {
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return new String(bytes, PacketWriter.UTF8);
    }

    public final TaggedRecord readRecord() {
        TaggedRecord record = new TaggedRecord();
        int size = readVarInt();
        for (int i = 0; i < size; i++) {
            int tag = readVarInt();
            // A repeated tag overwrites the earlier value in the record.
            record.put(tag, readString());
        }
        return record;
    }

    public final List<String> readStringList() {
        int size = readVarInt();
        List<String> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(readString());
        }
        return list;
    }

    public final List<TaggedRecord> readRecordList() {
        int size = readVarInt();
        List<TaggedRecord> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(readRecord());
        }
        return list;
    }
}
