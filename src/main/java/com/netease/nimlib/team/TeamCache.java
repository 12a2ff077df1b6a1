/*
 * Keeps team members in memory, keyed first by team id and then by account, under the class lock.
 * getTeamInfo reads through to TeamDatabase on a miss, TeamDatabase.saveMembers calls put, and
 * quitTeam calls remove.
 */
package com.netease.nimlib.team;

import com.netease.nimlib.sdk.team.model.TeamInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 群成员的内存缓存（按群ID、账号），未命中时从群资料库读取；群资料库保存成员时更新
 */
public final class TeamCache {

    private static final Map<String, Map<String, TeamMemberImpl>> members = new HashMap<>();

    /**
     * 群成员资料，不在群资料库中时为null
     */
    public static synchronized TeamInfo getTeamInfo(String tid, String account) {
        Map<String, TeamMemberImpl> team = members.get(tid);
        TeamMemberImpl member = team == null ? null : team.get(account);
        // A missing team entry also falls back to the database, and a null result is not cached,
        // so an absent member is queried again on every call.
        if (member == null) {
            member = TeamDatabase.queryMember(tid, account);
            if (member != null) {
                put(member);
            }
        }
        return member;
    }

    public static synchronized void put(TeamMemberImpl member) {
        Map<String, TeamMemberImpl> team = members.get(member.getTid());
        if (team == null) {
            team = new HashMap<>();
            members.put(member.getTid(), team);
        }
        team.put(member.getAccount(), member);
    }

    /**
     * 移除该群的全部成员
     */
    public static synchronized void remove(String tid) {
        members.remove(tid);
    }
}
