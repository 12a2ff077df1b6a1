/*
 * Checked exception for push settings that are missing or invalid, with an optional underlying
 * cause.
 */
package com.netease.nimlib.push;

/**
 * 推送配置异常
 */
public final class PushConfigException extends Exception {

    public PushConfigException(String detailMessage) {
        super(detailMessage);
    }

    public PushConfigException(String detailMessage, Exception cause) {
        super(detailMessage, cause);
    }

}
