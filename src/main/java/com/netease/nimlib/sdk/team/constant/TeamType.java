/*
 * Team kind, coded by declaration order.
 */
package com.netease.nimlib.sdk.team.constant;

/**
 * 群类型（tag 4）
 */
public enum TeamType {
    /**
     * 普通群
     */
    Normal,
    /**
     * 高级群
     */
    Advanced;

    /**
     * 按编码取值（编码即声明顺序，从0起），未知编码取第一个值
     */
    public static TeamType fromCode(int value) {
        TeamType[] all = values();
        // 1 gives Advanced; 2 or -1 gives Normal. Inserting constants shifts the codes.
        return value >= 0 && value < all.length ? all[value] : all[0];
    }
}
