/*
 * Immutable recent-session summary built from a session's last message and an unread count
 * supplied by the caller. The constructor copies the needed values out of the message once, so
 * later changes to that message do not show here. All fields are final and exposed by getters.
 */
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.message.constant.MessageStatus;
import com.netease.nimlib.sdk.message.constant.MessageType;
import com.netease.nimlib.sdk.message.constant.SessionType;

import java.io.Serializable;

/**
 * 最近会话：会话及其最后一条消息、未读数
 */
public class SessionResult implements Serializable {

    private final String contactId;
    private final SessionType sessionType;
    private final String fromAccount;
    private final String recentMessageId;
    private final MessageType msgType;
    private final MessageStatus msgStatus;
    private final String content;
    private final long time;
    private final int unreadCount;

    public SessionResult(IMMessageInfo last, int unreadCount) {
        this.contactId = last.getSessionId();
        this.sessionType = last.getSessionType();
        this.fromAccount = last.getFromAccount();
        // The recent message id is the client uuid, not the server message id.
        this.recentMessageId = last.getUuid();
        this.msgType = last.getMessageType();
        this.msgStatus = last.getMsgStatus();
        this.content = last.getContent(false);
        this.time = last.getTime();
        // Taken as given: nothing here checks it against the message or keeps it from going below
        // zero.
        this.unreadCount = unreadCount;
    }

    public String getContactId() {
        return contactId;
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getRecentMessageId() {
        return recentMessageId;
    }

    public MessageType getMsgType() {
        return msgType;
    }

    public MessageStatus getMsgStatus() {
        return msgStatus;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
