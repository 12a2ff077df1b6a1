package com.netease.nimlib.team.cache;

/**
 * 群成员，由com.netease.nimlib.team.TeamMemberImpl实现
 */
public interface TeamMember {
}
