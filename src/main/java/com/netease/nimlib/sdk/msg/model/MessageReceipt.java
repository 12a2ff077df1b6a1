/*
 * Immutable pair of a session id and a receipt time, both fixed by the constructor and only read
 * back through getters.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * 单聊已读回执：会话中该时间及以前的消息已读
 */
public class MessageReceipt implements Serializable {

    private final String sessionId;

    private final long time;

    public MessageReceipt(String sessionId, long time) {
        this.sessionId = sessionId;
        this.time = time;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTime() {
        return time;
    }
}
