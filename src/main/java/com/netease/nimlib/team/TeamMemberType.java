package com.netease.nimlib.team;

/**
 * 群成员类型：0 普通成员，1 群主，2 管理员，3 申请中；-1 表示不在群中
 */
public final class TeamMemberType {

    public static final int OWNER = 1;

    /**
     * 是否为群主
     */
    public static boolean isOwner(int memberType) {
        return memberType == OWNER;
    }
}
