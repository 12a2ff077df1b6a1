/*
 * Whether an invitee must accept, coded by declaration order.
 */
package com.netease.nimlib.sdk.team.constant;

/**
 * 被邀请人是否需要同意（tag 21）
 */
public enum TeamBeInviteMode {
    /**
     * 需要被邀请人同意
     */
    NeedAuth,
    /**
     * 不需要同意
     */
    NoAuth;

    /**
     * 按编码取值（编码即声明顺序，从0起），未知编码取第一个值
     */
    public static TeamBeInviteMode fromCode(int value) {
        TeamBeInviteMode[] all = values();
        // 1 gives NoAuth; 2 or -1 gives NeedAuth. Reordering the constants changes the codes.
        return value >= 0 && value < all.length ? all[value] : all[0];
    }
}
