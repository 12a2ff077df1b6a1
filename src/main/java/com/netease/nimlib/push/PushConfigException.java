package com.netease.nimlib.push;

/**
 * 推送配置异常
 */
public final class PushConfigException extends Exception {

    private Exception cause;

    public PushConfigException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * The cause is kept only in this class's own field; the superclass receives just the message.
     */
    public PushConfigException(String detailMessage, Exception cause) {
        super(detailMessage);
        this.cause = cause;
    }

}
