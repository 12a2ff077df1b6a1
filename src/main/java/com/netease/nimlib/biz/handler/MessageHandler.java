/*
 * Base class for packet handlers registered with Dispatcher; both helpers delegate to the
 * Dispatcher singleton. Inside handle, call buildRequest before forward, because forward removes
 * the pending entry by serial and buildRequest then returns null.
 */
package com.netease.nimlib.biz.handler;

import com.netease.nimlib.b.Dispatcher;
import com.netease.nimlib.biz.response.Packet;

/**
 * 响应处理器：Dispatcher 按包头的服务号和命令号把收到的包交给注册的处理器
 */
public abstract class MessageHandler {

    public abstract void handle(Packet packet);

    /**
     * 把包（和处理结果）交给上层：等待该响应的请求回调，服务器主动下发的包交给 Dispatcher 的监听者
     */
    protected void forward(Packet packet, Object data) {
        Dispatcher.getInstance().forward(packet, data);
    }

    /**
     * 按序列号取回该响应对应的已发送请求，没有时为 null
     */
    protected com.netease.nimlib.biz.request.Request buildRequest(Packet packet) {
        return Dispatcher.getInstance().getRequest(packet.getSerial());
    }
}
