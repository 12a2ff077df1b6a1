package com.netease.nimlib.b.c;

import com.netease.nimlib.protocol.packet.PacketWriter;

/**
 * 请求基类：一个请求由服务号 c()、命令号 d() 和包体 b() 组成，由 Dispatcher 发送
 */
public abstract class Request {

    /**
     * 包体
     */
    public abstract PacketWriter b();

    /**
     * 服务号
     */
    public abstract byte c();

    /**
     * 命令号
     */
    public abstract byte d();
}
