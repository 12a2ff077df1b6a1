/*
 * Serializable view of an IM message. It has getters for ids, session, sender, type, direction,
 * times and per-message config, and setters only for the message id and the sender account.
 */
package com.netease.nimlib.sdk.message.model;

import com.netease.nimlib.sdk.message.constant.MessageDirection;
import com.netease.nimlib.sdk.message.constant.MessageType;
import com.netease.nimlib.sdk.message.constant.SessionType;

import java.io.Serializable;

/**
 * IM消息接口
 */
public interface IMMessage extends Serializable {

    /**
     * 客户端生成的消息ID
     */
    String getUuid();

    String getLocalText();

    String getSessionId();

    SessionType getSessionType();

    void setMessageId(String messageId);

    String getResolvedMessageId();

    MessageType getMessageType();

    MessageDirection getDirection();

    long getServerTime();

    String getMessageId();

    MessageConfig getMessageConfig();

    String getFromAccount();

    void setFromAccount(String fromAccount);

    /**
     * 消息时间
     */
    long getTime();
}
