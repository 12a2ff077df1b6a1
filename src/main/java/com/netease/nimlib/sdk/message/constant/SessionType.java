package com.netease.nimlib.sdk.message.constant;

/**
 * 会话类型，value 为协议中的会话类型编码（消息记录的 0 号字段：0 单聊，1 群）
 */
public enum SessionType {
    /**
     * 未知
     */
    None(-1),
    /**
     * 单聊
     */
    P2P(0),
    /**
     * 群聊
     */
    Team(1);

    private final int value;

    SessionType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
