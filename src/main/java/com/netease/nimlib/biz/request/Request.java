package com.netease.nimlib.biz.request;

import com.netease.nimlib.protocol.packet.PacketWriter;

/**
 * 请求基类：一个请求由服务号 getType()、命令号 getSubType() 和包体 pack() 组成，由 Dispatcher 发送
 */
public abstract class Request {

    /**
     * 包体
     */
    public abstract PacketWriter pack();

    /**
     * 服务号
     */
    public abstract byte getType();

    /**
     * 命令号
     */
    public abstract byte getSubType();
}
