/*
 * Passes every packet it receives straight to the upper layer, with no data attached.
 */
package com.netease.nimlib.handler.status;

import com.netease.nimlib.biz.handler.MessageHandler;
import com.netease.nimlib.biz.response.Packet;

/**
 * 接收到消息后，直接转发到上层
 */
public final class ForwardHandler extends MessageHandler {

    @Override
    public void handle(Packet packet) {
        forward(packet, null);
    }
}
