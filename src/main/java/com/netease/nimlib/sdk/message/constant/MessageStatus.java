/*
 * Message states with fixed integer codes 0 to 4; getValue gives the code and fromValue maps it
 * back.
 */
package com.netease.nimlib.sdk.message.constant;

/**
 * 消息状态
 */
public enum MessageStatus {
    /**
     * 发送中
     */
    sending(0),
    /**
     * 发送成功或已收到
     */
    success(1),
    /**
     * 发送失败
     */
    fail(2),
    /**
     * 已读
     */
    read(3),
    /**
     * 未读
     */
    unread(4);

    private final int value;

    MessageStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * An unknown code gives sending.
     */
    public static MessageStatus fromValue(int value) {
        // Scans the constants in order: 3 gives read, while 9 falls through to sending.
        for (MessageStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return sending;
    }
}
