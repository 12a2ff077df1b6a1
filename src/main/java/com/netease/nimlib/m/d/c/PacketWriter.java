package com.netease.nimlib.m.d.c;

import com.netease.nimlib.m.d.b.TaggedRecord;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * 协议包体写入器，网络字节序（大端）：
 * a(byte) 1字节；a(boolean) 1字节 0/1；a(int) 4字节；b(int) 变长整数（每字节7位，高位为续位）；
 * a(long) 8字节；a(String) 变长整数长度 + UTF-8；b(String) 4字节长度 + UTF-8；
 * a(record) 变长整数个数，再依次写 tag（变长整数）和值（同 a(String)）。null 字符串按空串写。
 * {@link PacketReader} 按同样格式读取。
 */
public final class PacketWriter {

    static final Charset UTF8 = Charset.forName("UTF-8");

    private ByteBuffer buffer = ByteBuffer.allocate(64);

    private void ensure(int more) {
        if (buffer.remaining() < more) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + more));
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
    }

    public final PacketWriter a(byte value) {
        ensure(1);
        buffer.put(value);
        return this;
    }

    public final PacketWriter a(boolean value) {
        return a((byte) (value ? 1 : 0));
    }

    public final PacketWriter a(int value) {
        ensure(4);
        buffer.putInt(value);
        return this;
    }

    public final PacketWriter b(int value) {
        ensure(5);
        int v = value;
        while ((v & ~0x7F) != 0) {
            buffer.put((byte) ((v & 0x7F) | 0x80));
            v >>>= 7;
        }
        buffer.put((byte) v);
        return this;
    }

    public final PacketWriter a(long value) {
        ensure(8);
        buffer.putLong(value);
        return this;
    }

    public final PacketWriter a(String value) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(UTF8);
        b(bytes.length);
        ensure(bytes.length);
        buffer.put(bytes);
        return this;
    }

    public final PacketWriter b(String value) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(UTF8);
        a(bytes.length);
        ensure(bytes.length);
        buffer.put(bytes);
        return this;
    }

    public final PacketWriter a(TaggedRecord record) {
        if (record == null) {
            return b(0);
        }
        int size = record.values.size();
        b(size);
        for (int i = 0; i < size; i++) {
            b(record.tagAt(i));
            a(record.valueAt(i));
        }
        return this;
    }

    /**
     * 已写入的内容，position 为 0，limit 为长度
     */
    public final ByteBuffer a() {
        ByteBuffer out = buffer.duplicate();
        out.flip();
        return out;
    }
}
