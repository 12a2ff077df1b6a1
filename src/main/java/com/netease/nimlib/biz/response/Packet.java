/*
 * Holds the header of a received packet and decodes its body: setHeader stores the service number,
 * command number, serial and result code, and unpack takes the body reader. The base unpack keeps
 * the reader for getBody; a subclass that overrides unpack without calling super leaves getBody
 * null.
 */
package com.netease.nimlib.biz.response;

import com.netease.nimlib.protocol.packet.PacketReader;

/**
 * 服务器下发的包：包头（服务号 type、命令号 subType、序列号、响应码）和包体。
 * 响应码 200 表示成功；服务器主动下发的包序列号为 0。
 * 子类重写 {@link #unpack(PacketReader)} 按各自格式解析包体。
 */
public class Packet {

    private byte type;
    private byte subType;
    private short serial;
    private short resCode;
    private PacketReader body;

    public final void setHeader(byte type, byte subType, short serial, short resCode) {
        this.type = type;
        this.subType = subType;
        this.serial = serial;
        this.resCode = resCode;
    }

    /**
     * 解析包体，只在成功的包上调用；基类保留包体供上层读取
     */
    public void unpack(PacketReader body) {
        this.body = body;
    }

    public final PacketReader getBody() {
        return body;
    }

    public final boolean isSuccess() {
        return resCode == 200;
    }

    public final int getType() {
        return type;
    }

    public final int getSubType() {
        return subType;
    }

    public final int getSerial() {
        // The serial is stored as a signed short, and the mask returns it unsigned, so a stored -1
        // reads as 65535.
        return serial & 0xFFFF;
    }

    public final int getResCode() {
        return resCode;
    }
}
