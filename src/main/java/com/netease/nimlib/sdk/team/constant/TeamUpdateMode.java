/*
 * Who may edit team details, coded by declaration order.
 */
package com.netease.nimlib.sdk.team.constant;

/**
 * 谁可以修改群资料（tag 23）
 */
public enum TeamUpdateMode {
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
    public static TeamUpdateMode fromCode(int value) {
        TeamUpdateMode[] all = values();
        // 1 gives All; any code outside 0 and 1 gives Manager.
        return value >= 0 && value < all.length ? all[value] : all[0];
    }
}
