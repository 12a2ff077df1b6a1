/*
 * Message kinds with the sparse codes -1, 0, 6 and 10, mapped back by fromValue.
 */
package com.netease.nimlib.sdk.message.constant;

/**
 * 消息类型
 */
public enum MessageType {
    /**
     * 未知类型
     */
    undef(-1),
    /**
     * 文本消息
     */
    text(0),
    /**
     * 文件消息
     */
    file(6),
    /**
     * 提醒消息
     */
    tip(10);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * An unknown code gives undef.
     */
    public static MessageType fromValue(int value) {
        // The codes are not contiguous, so lookup scans rather than indexing: 6 gives file, 1
        // gives undef.
        for (MessageType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return undef;
    }
}
