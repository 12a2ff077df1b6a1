/*
 * Who may invite others, coded by declaration order.
 */
package com.netease.nimlib.sdk.team.constant;

/**
 * 谁可以邀请他人入群（tag 22）
 */
public enum TeamInviteMode {
    /**
     * 群主和管理员
     */
    Manager,
    /**
     * 所有人
     */
    All;

    /**
     * 按编码取值（编码即声明顺序，从0起），未知编码取第一个值
     */
    public static TeamInviteMode fromCode(int value) {
        TeamInviteMode[] all = values();
        // 0 gives Manager and 1 gives All; any other code, such as 5, gives Manager.
        return value >= 0 && value < all.length ? all[value] : all[0];
    }
}
