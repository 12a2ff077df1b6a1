/*
 * Holds one IM message's fields for the IMMessage interface and keeps paired forms in step. The
 * pairs are: content with a SessionRecord looked up from the status cache, MessageConfig with the
 * customExtension JSON, TeamExtension with the teamExtension JSON, and RemoteExtension with its
 * JSON text. Each object setter writes the JSON form, and each string setter parses it back into
 * the object. setContent looks up the record by the current status, and setTeamExtensionData acts
 * only for Team sessions. So setStatus and setSessionType need to run before those calls.
 */
package com.netease.nimlib.session;

import android.text.TextUtils;

import com.netease.nimlib.sdk.message.constant.AttachStatus;
import com.netease.nimlib.sdk.message.constant.MessageDirection;
import com.netease.nimlib.sdk.message.constant.MessageStatus;
import com.netease.nimlib.sdk.message.constant.MessageType;
import com.netease.nimlib.sdk.message.constant.SessionType;
import com.netease.nimlib.sdk.message.model.IMMessage;
import com.netease.nimlib.sdk.message.model.MessageConfig;
import com.netease.nimlib.sdk.message.model.RemoteExtension;
import com.netease.nimlib.sdk.message.model.TeamExtension;
import com.netease.nimlib.sdk.message.record.SessionRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * IM消息的实现
 */
public class IMMessageInfo implements IMMessage {

    private static final long serialVersionUID = -1949246189525361810L;

    private MessageDirection direction;

    private MessageStatus msgStatus;

    private TeamExtension teamExtensionData;

    private AttachStatus attachStatus;

    private String fromAccount;

    private String toAccount;

    private String sessionId;

    private SessionType sessionType;

    private String content;

    private String localText;

    private String customExtension;

    /**
     * A raw value read and written only through get/setRemoteExtensionValue. It is separate from
     * remoteExtensionJson, which is what getRemoteExtension returns.
     */
    private String remoteExtension;

    private RemoteExtension remoteExtensionObject;

    private String remoteExtensionJson;

    /**
     * Message type code. getMessageType converts it through MessageUtils, and setContent uses it
     * as the key when looking up the session record.
     */
    private int status;

    private int sendState = 1;

    // 时间戳
    private long serverTime;

    // 时间戳
    private long timestamp = -1;

    /**
     * Returns -1 until setTimestamp is called.
     */
    public final long getTimestamp() {
        return timestamp;
    }

    // 消息id
    private String messageId;

    // 客户端消息id
    private String uuid;

    // 消息时间
    private long time;

    private String teamExtension;

    private String pushPayload;

    private String pushContent;

    /* 消息配置 */
    private MessageConfig messageConfig;

    /**
     * Derived from content by setContent. getContent returns its rendering in detach mode and uses
     * it as a fallback when content is null.
     */
    private SessionRecord sessionRecord;

    private long updateTime;

    /**
     * In detach mode, an existing record takes precedence over the stored content. Otherwise the
     * stored content is returned, then the record's rendering, then null when both are missing.
     * For example, content "hi" with no record gives "hi" in either mode.
     */
    public final String getContent(boolean isDetachMode) {
        if (isDetachMode && sessionRecord != null) {
            return sessionRecord.toContent(isDetachMode);
        }
        return (content == null ? (sessionRecord == null ? null : sessionRecord.toContent(isDetachMode)) : content);
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAttachStatus(AttachStatus attachStatus) {
        this.attachStatus = attachStatus;
    }

    public void setDirection(MessageDirection direction) {
        this.direction = direction;
    }

    public void setMsgStatus(MessageStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    public final void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * Only flags that are false are put in the map. setCustomExtension reads back only the keys
     * present, so a config with every flag true serializes to an empty map. A null config, or a
     * null result from toJson, leaves customExtension as an empty string.
     */
    public void setMessageConfig(MessageConfig config) {
        this.messageConfig = config;
        if (config != null) {
            Map<String, Object> map = new HashMap<>();
            if (!config.enableHistory) {
                map.put(MessageConfig.KEY_ENABLE_HISTORY, config.enableHistory);
            }
            if (!config.enableRoaming) {
                map.put(MessageConfig.KEY_ENABLE_ROAMING, config.enableRoaming);
            }
            if (!config.enableSelfSync) {
                map.put(MessageConfig.KEY_ENABLE_SELF_SYNC, config.enableSelfSync);
            }
            if (!config.enablePush) {
                map.put(MessageConfig.KEY_ENABLE_PUSH, config.enablePush);
            }
            if (!config.enablePushNick) {
                map.put(MessageConfig.KEY_ENABLE_PUSH_NICK, config.enablePushNick);
            }
            if (!config.enableUnreadCount) {
                map.put(MessageConfig.KEY_ENABLE_UNREAD_COUNT, config.enableUnreadCount);
            }
            if (!config.enableRoute) {
                map.put(MessageConfig.KEY_ENABLE_ROUTE, config.enableRoute);
            }
            String json = MessageUtils.toJson(map);
            customExtension = (json == null ? "" : json);
        } else {
            customExtension = "";
        }
    }

    /**
     * Does nothing unless sessionType is already Team. The data is written under keys k_p1
     * (enabled), k_p2 (value) and k_p3 (encoded data), the same keys setTeamExtension reads back.
     */
    public void setTeamExtensionData(TeamExtension teamExtension) {
        if (sessionType == SessionType.Team) {
            this.teamExtensionData = teamExtension;
            if (teamExtension != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("k_p1", teamExtension.isEnabled());
                map.put("k_p2", teamExtension.getValue());
                map.put("k_p3", MessageUtils.encodeData(teamExtension.getData()));
                String json = MessageUtils.toJson(map);
                this.teamExtension = (json == null ? "" : json);
            } else {
                this.teamExtension = "";
            }
        }
    }

    /**
     * Recomputes the JSON text from the object so getRemoteExtension matches it.
     */
    public void setRemoteExtensionObject(RemoteExtension remoteExt) {
        this.remoteExtensionObject = remoteExt;
        this.remoteExtensionJson = MessageUtils.toJson(remoteExtensionObject);
    }

    public final void setLocalText(String localText) {
        this.localText = localText;
    }

    @Override
    public String getLocalText() {
        return localText;
    }

    public final void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public final void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setRemoteExtensionValue(String remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    @Override
    public SessionType getSessionType() {
        return sessionType;
    }

    @Override
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public String getResolvedMessageId() {
        return MessageIdResolver.InstanceHolder.instance.resolve(messageId);
    }

    /**
     * The record lookup uses the current status, so setStatus should run first. Null or empty
     * content leaves any earlier sessionRecord unchanged.
     */
    public final void setContent(String content) {
        this.content = content;
        if (!TextUtils.isEmpty(content)) {
            sessionRecord = SessionCache.getInstance().getStatusCache().getRecord(status, content);
        }
    }

    @Override
    public MessageType getMessageType() {
        return MessageUtils.toMessageType(status);
    }

    /**
     * Creates a MessageConfig if none exists, then copies in only the flags whose keys appear in
     * the parsed map. Each value is cast to Boolean. Empty or unparseable text returns early and
     * keeps the existing flag values. For example, a map holding only KEY_ENABLE_PUSH=false sets
     * enablePush to false and leaves every other flag as it was.
     */
    public final void setCustomExtension(String customExtension) {
        this.customExtension = customExtension;
        if (messageConfig == null) {
            messageConfig = new MessageConfig();
        }
        Map<String, Object> map = MessageUtils.parseMap(customExtension);
        if (map == null || map.isEmpty()) {
            return;
        }
        if (map.containsKey(MessageConfig.KEY_ENABLE_HISTORY)) {
            messageConfig.enableHistory = (Boolean) map.get(MessageConfig.KEY_ENABLE_HISTORY);
        }
        if (map.containsKey(MessageConfig.KEY_ENABLE_ROAMING)) {
            messageConfig.enableRoaming = (Boolean) map.get(MessageConfig.KEY_ENABLE_ROAMING);
        }
        if (map.containsKey(MessageConfig.KEY_ENABLE_SELF_SYNC)) {
            messageConfig.enableSelfSync = (Boolean) map.get(MessageConfig.KEY_ENABLE_SELF_SYNC);
        }
        if (map.containsKey(MessageConfig.KEY_ENABLE_PUSH)) {
            messageConfig.enablePush = (Boolean) map.get(MessageConfig.KEY_ENABLE_PUSH);
        }
        if (map.containsKey(MessageConfig.KEY_ENABLE_PUSH_NICK)) {
            messageConfig.enablePushNick = (Boolean) map.get(MessageConfig.KEY_ENABLE_PUSH_NICK);
        }
        if (map.containsKey(MessageConfig.KEY_ENABLE_UNREAD_COUNT)) {
            messageConfig.enableUnreadCount = (Boolean) map.get(MessageConfig.KEY_ENABLE_UNREAD_COUNT);
        }
        if (map.containsKey(MessageConfig.KEY_ENABLE_ROUTE)) {
            messageConfig.enableRoute = (Boolean) map.get(MessageConfig.KEY_ENABLE_ROUTE);
        }
    }

    public final int getStatus() {
        return status;
    }

    /**
     * Unlike setTeamExtensionData, this runs for any session type. A TeamExtension is created only
     * when none exists and the text is non-empty. k_p3 goes through MessageUtils.decodeData to
     * match the encodeData used when writing.
     */
    public final void setTeamExtension(String teamExtension) {
        this.teamExtension = teamExtension;
        if (teamExtensionData == null && !TextUtils.isEmpty(teamExtension)) {
            teamExtensionData = new TeamExtension();
        }
        Map<String, Object> map = MessageUtils.parseMap(teamExtension);
        if (map == null || map.isEmpty()) {
            return;
        }
        if (map.containsKey("k_p1")) {
            teamExtensionData.setEnabled(((Boolean) map.get("k_p1")).booleanValue());
        }
        if (map.containsKey("k_p2")) {
            teamExtensionData.setValue((String) map.get("k_p2"));
        }
        if (map.containsKey("k_p3")) {
            teamExtensionData.setData(MessageUtils.decodeData((String) map.get("k_p3")));
        }
    }

    public MessageStatus getMsgStatus() {
        return msgStatus;
    }

    public final void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    @Override
    public MessageDirection getDirection() {
        return direction;
    }

    public final void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }

    public String getRemoteExtensionValue() {
        return remoteExtension;
    }

    public final void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setPushPayload(String pushPayload) {
        this.pushPayload = pushPayload;
    }

    @Override
    public long getServerTime() {
        return serverTime;
    }

    /**
     * Stores the text as the JSON form and parses it into the object, the reverse of
     * setRemoteExtensionObject.
     */
    public final void setRemoteExtension(String remoteExtension) {
        this.remoteExtensionJson = remoteExtension;
        remoteExtensionObject = MessageUtils.parseRemoteExtension(remoteExtension);
    }

    @Override
    public String getMessageId() {
        return messageId;
    }

    public SessionRecord getSessionRecord() {
        return sessionRecord;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public long getTime() {
        return time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    /**
     * Never returns null: an unset status reads as AttachStatus.def.
     */
    public AttachStatus getAttachStatus() {
        return attachStatus == null ? AttachStatus.def : attachStatus;
    }

    public final long getUpdateTime() {
        return updateTime;
    }

    @Override
    public MessageConfig getMessageConfig() {
        return messageConfig;
    }

    public final String getCustomExtension() {
        return customExtension;
    }

    public TeamExtension getTeamExtensionData() {
        return teamExtensionData;
    }

    public final String getTeamExtension() {
        return teamExtension;
    }

    public final String getFromAccount() {
        return fromAccount;
    }

    public final String getToAccount() {
        return toAccount;
    }

    public final String getPushContent() {
        return pushContent;
    }

    public String getPushPayload() {
        return pushPayload;
    }

    public int getSendState() {
        return sendState;
    }

    /**
     * Returns the JSON kept in step with remoteExtensionObject, not the raw remoteExtension value
     * field.
     */
    public final String getRemoteExtension() {
        return remoteExtensionJson;
    }
}
