/*
 * Transfer states of an attachment, each with a fixed integer code that getValue exposes and
 * fromValue maps back.
 */
package com.netease.nimlib.sdk.message.constant;

/**
 * 附件传输状态
 */
public enum AttachStatus {
    /**
     * 默认状态，未开始传输
     */
    def(0),
    /**
     * 传输中
     */
    transferring(1),
    /**
     * 传输成功
     */
    transferred(2),
    /**
     * 传输失败
     */
    fail(3);

    private final int value;

    AttachStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * An unknown code gives def.
     */
    public static AttachStatus fromValue(int value) {
        // Linear scan over the four constants. For example, 2 gives transferred, while 7 or -1
        // gives def.
        for (AttachStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return def;
    }
}
