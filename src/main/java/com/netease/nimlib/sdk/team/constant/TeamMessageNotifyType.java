/*
 * Which team messages raise a notification, coded by declaration order.
 */
package com.netease.nimlib.sdk.team.constant;

/**
 * 群消息提醒方式（tag 24）
 */
public enum TeamMessageNotifyType {
    /**
     * 提醒所有消息
     */
    All,
    /**
     * 只提醒管理员的消息
     */
    Manager,
    /**
     * 不提醒
     */
    Mute;

    /**
     * 按编码取值（编码即声明顺序，从0起），未知编码取第一个值
     */
    public static TeamMessageNotifyType fromCode(int value) {
        TeamMessageNotifyType[] all = values();
        // 2 gives Mute; 3 or -1 falls back to All, the value that notifies on every message.
        return value >= 0 && value < all.length ? all[value] : all[0];
    }
}
