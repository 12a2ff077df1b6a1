/*
 * Splits a byte stream into length-prefixed packets and builds such packets for sending. frame
 * writes the length, the header and the body into one buffer ready to read. feed keeps a growing
 * buffer across calls. It appends new bytes, cuts out every complete frame without its 4-byte
 * prefix, and keeps any partial tail for the next call.
 */
package com.netease.nimlib.protocol.packet;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 链路上的分帧：每帧为 4 字节长度（其后内容的字节数）+ 包头（服务号 1 字节、命令号 1 字节、
 * 序列号 2 字节、响应码 2 字节，请求的响应码为 0）+ 包体。
 * feed 累积收到的字节，切出完整的帧（从包头开始）。
 */
public final class PacketFramer {

    public static final int HEADER_LENGTH = 6;

    /**
     * Kept in write mode between feed calls: position is the number of bytes held and not yet
     * framed.
     */
    private ByteBuffer pending = ByteBuffer.allocate(1024);

    public static ByteBuffer frame(int type, int subType, int serial, int resCode, PacketWriter body) {
        ByteBuffer content = body.toByteBuffer();
        // For example, a 10-byte body gives a 20-byte buffer whose length field is 16.
        ByteBuffer out = ByteBuffer.allocate(4 + HEADER_LENGTH + content.remaining());
        out.putInt(HEADER_LENGTH + content.remaining());
        out.put((byte) type);
        out.put((byte) subType);
        // Only the low 16 bits of serial and resCode are written.
        out.putShort((short) serial);
        out.putShort((short) resCode);
        out.put(content);
        out.flip();
        return out;
    }

    /**
     * 追加收到的数据，把其中完整的帧加入 frames；不完整的尾部留待下次
     */
    public final void feed(ByteBuffer data, List<ByteBuffer> frames) {
        // Grows only when the new data would not fit. For example, capacity 1024 with 1000 bytes
        // held and 100 arriving allocates max(2048, 1100) = 2048 and copies the 1000 bytes over.
        if (pending.remaining() < data.remaining()) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(pending.capacity() * 2, pending.position() + data.remaining()));
            pending.flip();
            bigger.put(pending);
            pending = bigger;
        }
        pending.put(data);
        pending.flip();
        while (pending.remaining() >= 4) {
            // The absolute read peeks at the length without moving the position, so an incomplete
            // frame is left untouched.
            int length = pending.getInt(pending.position());
            if (pending.remaining() < 4 + length) {
                break;
            }
            // Only now is the length consumed, once the whole frame is known to be there.
            pending.getInt();
            byte[] frame = new byte[length];
            pending.get(frame);
            frames.add(ByteBuffer.wrap(frame));
        }
        // Moves the unread tail to the start and returns the buffer to write mode for the next
        // call.
        pending.compact();
    }
}
