/*
 * How join requests are verified, coded by declaration order.
 */
package com.netease.nimlib.sdk.team.constant;

/**
 * 申请入群的验证方式（tag 16）
 */
public enum TeamVerifyType {
    /**
     * 无需验证
     */
    Free,
    /**
     * 需要管理员验证
     */
    Apply,
    /**
     * 不接受申请
     */
    Private;

    /**
     * 按编码取值（编码即声明顺序，从0起），未知编码取第一个值
     */
    public static TeamVerifyType fromCode(int value) {
        TeamVerifyType[] all = values();
        // 2 gives Private; 3 or -1 gives Free, which needs no verification.
        return value >= 0 && value < all.length ? all[value] : all[0];
    }
}
