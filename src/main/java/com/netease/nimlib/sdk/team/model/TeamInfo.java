package com.netease.nimlib.sdk.team.model;

/**
 * 群成员资料，由com.netease.nimlib.team.TeamMemberImpl实现
 */
public interface TeamInfo {

    /**
     * 群昵称
     */
    String getTeamNick();
}
