/*
 * Carries an account string and a flag for a request under type 3, subtype 5. pack() writes the
 * string and then the boolean, and keeps both so that getAccount() and getFlag() can return them
 * after sending.
 */
package com.netease.nimlib.b.c.h;

public final class c_2 extends com.netease.nimlib.biz.request.Request {
    /**
     * Neither field has a setter, so pack() always writes the values given to the constructor.
     */
    private boolean flag;
    private String account;

    public c_2(String account, boolean flag) {
        this.account = account;
        this.flag = flag;
    }

    @Override
    public final com.netease.nimlib.protocol.packet.PacketWriter pack() {
        com.netease.nimlib.protocol.packet.PacketWriter packetWriter = new com.netease.nimlib.protocol.packet.PacketWriter();
        // Same layout as b_2, string then boolean; only the pair from getSubType() tells the two apart.
        packetWriter.writeString(this.account);
        packetWriter.writeBoolean(this.flag);
        return packetWriter;
    }

    @Override
    public final byte getType() {
        return (byte) 3;
    }

    @Override
    public final byte getSubType() {
        return (byte) 5;
    }

    public final boolean getFlag() {
        return this.flag;
    }

    public final String getAccount() {
        return this.account;
    }
}
