/*
 * Holds one team member as read from a tagged record: fromRecord copies the numbered tags into
 * fields, and the getters and the few setters expose and adjust them afterwards. Nick, custom,
 * join time and mute can be changed in place, while team id, account, type and valid are set only
 * by fromRecord. getTeamNick returns the same nick field as getNick, so setNick changes both.
 */
package com.netease.nimlib.team;

import com.netease.nimlib.sdk.team.model.TeamInfo;
import com.netease.nimlib.team.cache.TeamMember;

/**
 * 群成员。记录的tag：1 群ID，3 账号，4 成员类型（见TeamMemberType），5 群昵称，7 入群时间，9 有效，12 自定义扩展，13 禁言
 */
public final class TeamMemberImpl implements TeamMember, TeamInfo {

    private String tid;
    private String account;
    /**
     * Holds a TeamMemberType value; TeamMemberType.isOwner(getType()) is true only for 1.
     */
    private int type;
    private String nick;
    private long joinTime;
    private int valid;
    private String custom;
    private int mute;

    /**
     * Absent tags read as null or 0; an absent valid tag (9) counts as valid.
     */
    public static TeamMemberImpl fromRecord(com.netease.nimlib.protocol.record.TaggedRecord r) {
        TeamMemberImpl member = new TeamMemberImpl();
        member.tid = r.getString(1);
        member.account = r.getString(3);
        member.type = r.getInt(4);
        member.nick = r.getString(5);
        member.joinTime = r.getLong(7);
        // Tag 9 is checked with has() because an absent tag would read as 0, which getValid would
        // then report as no longer in the team.
        member.valid = r.has(9) ? r.getInt(9) : 1;
        member.custom = r.getString(12);
        member.mute = r.getInt(13);
        return member;
    }

    /**
     * 群ID
     */
    public final String getTid() {
        return tid;
    }

    /**
     * 账号
     */
    public final String getAccount() {
        return account;
    }

    /**
     * 群昵称
     */
    public final String getNick() {
        return nick;
    }

    public final void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * 自定义扩展
     */
    public final String getCustom() {
        return custom;
    }

    public final void setCustom(String custom) {
        this.custom = custom;
    }

    /**
     * 成员类型
     */
    public final int getType() {
        return type;
    }

    /**
     * 入群时间
     */
    public final long getJoinTime() {
        return joinTime;
    }

    public final void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    /**
     * 禁言，1为禁言
     */
    public final int getMute() {
        return mute;
    }

    public final void setMute(int mute) {
        this.mute = mute;
    }

    /**
     * 有效，1为仍在群中
     */
    public final int getValid() {
        return valid;
    }

    @Override
    public String getTeamNick() {
        return nick;
    }
}
