package com.netease.nimlib.sdk.message;

import com.netease.nimlib.NimConfig;
import com.netease.nimlib.util.ClientInfo;
import com.netease.nimlib.sdk.message.constant.MessageDirection;
import com.netease.nimlib.sdk.message.constant.MessageStatus;
import com.netease.nimlib.sdk.message.constant.MessageType;
import com.netease.nimlib.sdk.message.constant.SessionType;
import com.netease.nimlib.sdk.message.model.IMMessage;
import com.netease.nimlib.session.IMMessageInfo;

/**
 * 消息工厂
 * 用于生成各种消息
 */
public class MessageFactory {
    /**
     * 创建一个基础消息
     * @param account 会话id
     * @param sessionType 会话类型
     * @return IMMessageInfo
     */
    private static IMMessageInfo buildMessage(String account, SessionType sessionType) {
        // Fills the defaults of an outgoing message: a fresh client id, the current account as
        // sender, direction Out, status sending, and the device clock as send time.
        IMMessageInfo message = new IMMessageInfo();

        // 客户端ID
        message.setUuid(ClientInfo.generateId());
        // 接收方
        message.setSessionId(account);
        // 发送方
        message.setFromAccount(NimConfig.getAccount());
        // 消息方向
        message.setDirection(MessageDirection.Out);
        // 消息状态
        message.setMsgStatus(MessageStatus.sending);
        // 会话类型
        message.setSessionType(sessionType);
        // 消息发送时间
        message.setTime(System.currentTimeMillis());

        return message;
    }

    /**
     * 创建只含会话和时间的消息
     * @param account 会话id
     * @param sessionType 会话类型
     * @param createTime 时间
     * @return IMMessage
     */
    public static IMMessage createTimedMessage(String account, SessionType sessionType, long createTime) {
        // Sets only session and time; uuid, sender, direction, status and message type are left
        // unset.
        IMMessageInfo message = new IMMessageInfo();
        message.setSessionId(account);
        message.setSessionType(sessionType);
        message.setTime(createTime);
        return message;
    }

    /**
     * 创建一个文本消息
     * @param account 会话id
     * @param sessionType 会话类型
     * @param text 文本内容
     * @return IMMessage
     */
    public static IMMessage createTextMessage(String account, SessionType sessionType, String text) {
        // Type and content are set after the shared defaults, so a text message starts in the
        // sending state.
        IMMessageInfo message = buildMessage(account, sessionType);
        // 消息类型
        message.setStatus(MessageType.text.getValue());
        // 消息内容
        message.setContent(text);
        // 返回消息实体
        return message;
    }

    /**
     * 创建一个本地提醒消息，不发送，状态为成功
     * @param account 会话id
     * @param sessionType 会话类型
     * @param text 提醒内容
     * @return IMMessage
     */
    public static IMMessage createTipMessage(String account, SessionType sessionType, String text) {
        IMMessageInfo message = buildMessage(account, sessionType);
        message.setMsgStatus(MessageStatus.success);
        message.setStatus(MessageType.tip.getValue());
        message.setContent(text);
        return message;
    }
}
