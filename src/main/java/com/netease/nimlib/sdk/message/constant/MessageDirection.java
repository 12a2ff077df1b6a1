/*
 * Message direction with a fixed code per constant: Out is 0 and In is 1.
 */
package com.netease.nimlib.sdk.message.constant;

/**
 * 消息方向
 */
public enum MessageDirection {
    /**
     * 发出的消息
     */
    Out(0),
    /**
     * 收到的消息
     */
    In(1);

    private final int value;

    MessageDirection(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
