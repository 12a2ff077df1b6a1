/*
 * Serializable set of per-message switches held as public booleans, all true until a caller clears
 * them, plus string keys naming each switch.
 */
package com.netease.nimlib.sdk.message.model;

import java.io.Serializable;

/**
 * 消息配置，所有开关默认打开
 */
public class MessageConfig implements Serializable {

    /**
     * One key per flag field below, in the same order. The strings differ from the field names;
     * for example, enableSelfSync pairs with sync_enable.
     */
    public static final String KEY_ENABLE_HISTORY = "history_enable";
    public static final String KEY_ENABLE_ROAMING = "roam_enable";
    public static final String KEY_ENABLE_SELF_SYNC = "sync_enable";
    public static final String KEY_ENABLE_PUSH = "push_enable";
    public static final String KEY_ENABLE_PUSH_NICK = "push_nick_enable";
    public static final String KEY_ENABLE_UNREAD_COUNT = "unread_enable";
    public static final String KEY_ENABLE_ROUTE = "route_enable";

    /**
     * 是否存云端消息历史
     */
    public boolean enableHistory = true;
    /**
     * 是否漫游
     */
    public boolean enableRoaming = true;
    /**
     * 是否多端同步
     */
    public boolean enableSelfSync = true;
    /**
     * 是否推送
     */
    public boolean enablePush = true;
    /**
     * 推送是否带昵称
     */
    public boolean enablePushNick = true;
    /**
     * 是否计入未读数
     */
    public boolean enableUnreadCount = true;
    /**
     * 是否抄送
     */
    public boolean enableRoute = true;
}
