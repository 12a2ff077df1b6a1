/*
 * Encodes a message body into a growable heap ByteBuffer through chained write calls, each of
 * which reserves room with ensure before putting bytes. Strings and records reuse writeVarInt for
 * their length or count prefix. toByteBuffer exposes what has been written without ending the
 * writer.
 */
package com.netease.nimlib.protocol.packet;

import com.netease.nimlib.protocol.record.TaggedRecord;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * 协议包体写入器，网络字节序（大端）：
 * writeByte 1字节；writeBoolean 1字节 0/1；writeInt 4字节；writeVarInt 变长整数（每字节7位，高位为续位）；
 * writeLong 8字节；writeString 变长整数长度 + UTF-8；writeLongString 4字节长度 + UTF-8；
 * writeRecord 变长整数个数，再依次写 tag（变长整数）和值（同 writeString）。null 字符串按空串写。
 * {@link PacketReader} 按同样格式读取。
 */
public final class PacketWriter {

    static final Charset UTF8 = Charset.forName("UTF-8");

    private ByteBuffer buffer = ByteBuffer.allocate(64);

    /**
     * Grows to the larger of double the capacity or exactly what is needed. flip limits the old
     * buffer to the written bytes, which are then copied, and the new buffer keeps the same
     * position. Example: capacity 64, position 60, need 8 gives max(128, 68) = 128.
     */
    private void ensure(int more) {
        if (buffer.remaining() < more) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + more));
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
    }

    public final PacketWriter writeByte(byte value) {
        ensure(1);
        buffer.put(value);
        return this;
    }

    public final PacketWriter writeBoolean(boolean value) {
        return writeByte((byte) (value ? 1 : 0));
    }

    public final PacketWriter writeInt(int value) {
        ensure(4);
        buffer.putInt(value);
        return this;
    }

    public final PacketWriter writeVarInt(int value) {
        // Five bytes covers the longest encoding of any int. Negative values take all five,
        // because >>> shifts in zeros.
        ensure(5);
        int v = value;
        while ((v & ~0x7F) != 0) {
            buffer.put((byte) ((v & 0x7F) | 0x80));
            v >>>= 7;
        }
        buffer.put((byte) v);
        return this;
    }

    public final PacketWriter writeLong(long value) {
        ensure(8);
        buffer.putLong(value);
        return this;
    }

    public final PacketWriter writeString(String value) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(UTF8);
        writeVarInt(bytes.length);
        ensure(bytes.length);
        buffer.put(bytes);
        return this;
    }

    public final PacketWriter writeLongString(String value) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(UTF8);
        writeInt(bytes.length);
        ensure(bytes.length);
        buffer.put(bytes);
        return this;
    }

    public final PacketWriter writeRecord(TaggedRecord record) {
        if (record == null) {
            return writeVarInt(0);
        }
        int size = record.values.size();
        writeVarInt(size);
        // Tags come out in ascending order, since SparseArray keeps its keys sorted by index.
        for (int i = 0; i < size; i++) {
            writeVarInt(record.tagAt(i));
            writeString(record.valueAt(i));
        }
        return this;
    }

    /**
     * 已写入的内容，position 为 0，limit 为长度
     */
    public final ByteBuffer toByteBuffer() {
        // The duplicate shares storage but has its own position and limit. flip sets the limit to
        // the written length and leaves the writer free to keep appending.
        ByteBuffer out = buffer.duplicate();
        out.flip();
        return out;
    }
}
