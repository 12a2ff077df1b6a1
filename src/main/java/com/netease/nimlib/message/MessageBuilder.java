/*
 * Turns a server message record into an IMMessageInfo and groups such messages into a
 * recent-session result. fromRecord reads the record's tags, works out direction by comparing the
 * sender with the logged-in account, and sets the message's status from that direction and from
 * whether it is new or history. It also registers the server id with MessageIdResolver.
 * getSessionId uses the same account comparison to choose the peer. buildRecent then takes the
 * last message of a session's list and an unread count, either from the record or by counting the
 * messages fromRecord marked unread.
 */
package com.netease.nimlib.message;

import android.text.TextUtils;

import com.netease.nimlib.NimConfig;
import com.netease.nimlib.protocol.record.TaggedRecord;
import com.netease.nimlib.sdk.message.constant.MessageDirection;
import com.netease.nimlib.sdk.message.constant.MessageStatus;
import com.netease.nimlib.sdk.message.constant.SessionType;
import com.netease.nimlib.session.IMMessageInfo;
import com.netease.nimlib.session.MessageIdResolver;
import com.netease.nimlib.session.SessionResult;

import java.util.ArrayList;

/**
 * 由服务器的消息记录构建消息。记录的tag：0 会话类型（0 单聊，1 群），1 接收方（账号或群ID），2 发送方，4 时间，
 * 6 会话未读数（离线消息），7 消息类型，8 内容，11 客户端消息ID，12 服务器消息ID，13 离线标记，15 消息配置（JSON），
 * 16 远程扩展（JSON），17 推送文案，18 推送负载，19 群消息扩展（JSON）
 */
public final class MessageBuilder {

    public static IMMessageInfo fromRecord(TaggedRecord record) {
        return fromRecord(record, true);
    }

    /**
     * @param received true for newly received messages (incoming ones start unread), false for
     *                 history (incoming ones start read). Own messages are success either way.
     * @return null when the record has no client id
     */
    public static IMMessageInfo fromRecord(TaggedRecord record, boolean received) {
        // The client id is the message's key, so a record without one yields null and callers must
        // check for it.
        String uuid = record.getString(11);
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        IMMessageInfo message = new IMMessageInfo();
        message.setUuid(uuid);
        String from = record.getString(2);
        // A null sender never matches the account, so such a record is treated as incoming.
        boolean out = from != null && from.equals(NimConfig.getAccount());
        message.setFromAccount(from);
        message.setToAccount(record.getString(1));
        // Any session-type value other than the team value, including a missing one, maps to P2P.
        message.setSessionType(record.getInt(0) == SessionType.Team.getValue() ? SessionType.Team : SessionType.P2P);
        message.setSessionId(getSessionId(record));
        message.setDirection(out ? MessageDirection.Out : MessageDirection.In);
        message.setTime(record.getLong(4));
        message.setServerTime(record.getLong(4));
        // Only a positive server id is kept and registered, so MessageIdResolver can map it back
        // to this uuid; a zero or negative id leaves the message id unset.
        long serverId = record.getLong(12);
        if (serverId > 0) {
            message.setMessageId(String.valueOf(serverId));
            MessageIdResolver.InstanceHolder.instance.register(message.getMessageId(), uuid);
        }
        // The type goes in before the content, which is parsed by type.
        message.setStatus(record.getInt(7));
        message.setContent(record.getString(8));
        // Own messages are success; otherwise a new incoming message is unread and a history one
        // is read. For example, a record from another account with received false ends up read.
        message.setMsgStatus(out ? MessageStatus.success : (received ? MessageStatus.unread : MessageStatus.read));
        // The extension tags are applied only when present, leaving the setter defaults alone;
        // push content and payload below are set even when their tags are absent.
        if (record.has(15)) {
            message.setCustomExtension(record.getString(15));
        }
        if (record.has(16)) {
            message.setRemoteExtension(record.getString(16));
        }
        message.setPushContent(record.getString(17));
        message.setPushPayload(record.getString(18));
        if (record.has(19)) {
            message.setTeamExtension(record.getString(19));
        }
        return message;
    }

    /**
     * 群消息为群ID；单聊为对方账号：自己发出的取接收方，收到的取发送方
     */
    public static String getSessionId(TaggedRecord record) {
        String to = record.getString(1);
        if (record.getInt(0) == SessionType.Team.getValue()) {
            return to;
        }
        String from = record.getString(2);
        // For example, with account "me", a record from "me" to "you" and one from "you" to "me"
        // both give session "you".
        return from != null && from.equals(NimConfig.getAccount()) ? to : from;
    }

    /**
     * 由会话的消息（按收到顺序，最后一条最新）生成最近会话。unread为记录给出的未读数，不是数字时数收到的未读消息
     * （计入未读的）；列表为空时为null。
     */
    public static SessionResult buildRecent(ArrayList<IMMessageInfo> messages, String unread) {
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        int count;
        // isDigitsOnly rejects signs and spaces, so "-1" or " 3" fall back to counting, while "3"
        // gives 3. A digit string beyond int range makes parseInt throw.
        if (!TextUtils.isEmpty(unread) && TextUtils.isDigitsOnly(unread)) {
            count = Integer.parseInt(unread);
        } else {
            count = 0;
            for (IMMessageInfo message : messages) {
                // A message counts only when it is incoming, marked unread, and its config is
                // absent or allows unread counting.
                if (message.getDirection() == MessageDirection.In && message.getMsgStatus() == MessageStatus.unread
                        && (message.getMessageConfig() == null || message.getMessageConfig().enableUnreadCount)) {
                    count++;
                }
            }
        }
        // The list is in arrival order, so its last element is the latest message and becomes the
        // session's last message.
        return new SessionResult(messages.get(messages.size() - 1), count);
    }
}
