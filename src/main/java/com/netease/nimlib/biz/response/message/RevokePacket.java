package com.netease.nimlib.biz.response.message;

import com.netease.nimlib.biz.response.Packet;

/**
 * 撤回自己消息的应答，无包体；撤回的消息从对应的请求取得
 */
public final class RevokePacket extends Packet {
}
