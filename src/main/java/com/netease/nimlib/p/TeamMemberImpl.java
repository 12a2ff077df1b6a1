package com.netease.nimlib.p;

import com.netease.nimlib.sdk.team.model.TeamInfo;
import com.netease.nimlib.team.cache.TeamMember;

/**
 * 群成员。记录的tag：1 群ID，3 账号，4 成员类型（见a_2），5 群昵称，7 入群时间，9 有效，12 自定义扩展，13 禁言
 */
public final class TeamMemberImpl implements TeamMember, TeamInfo {

    private String a;
    private String b;
    private int c;
    private String d;
    private long e;
    private int f;
    private String g;
    private int h;

    /**
     * Absent tags read as null or 0; an absent valid tag (9) counts as valid.
     */
    public static TeamMemberImpl a(com.netease.nimlib.m.d.b.TaggedRecord r) {
        TeamMemberImpl member = new TeamMemberImpl();
        member.a = r.getString(1);
        member.b = r.getString(3);
        member.c = r.getInt(4);
        member.d = r.getString(5);
        member.e = r.getLong(7);
        member.f = r.has(9) ? r.getInt(9) : 1;
        member.g = r.getString(12);
        member.h = r.getInt(13);
        return member;
    }

    /**
     * 群ID
     */
    public final String a() {
        return a;
    }

    /**
     * 账号
     */
    public final String b() {
        return b;
    }

    /**
     * 群昵称
     */
    public final String c() {
        return d;
    }

    public final void c(String nick) {
        this.d = nick;
    }

    /**
     * 自定义扩展
     */
    public final String d() {
        return g;
    }

    public final void d(String custom) {
        this.g = custom;
    }

    /**
     * 成员类型
     */
    public final int e() {
        return c;
    }

    /**
     * 入群时间
     */
    public final long f() {
        return e;
    }

    public final void a(long joinTime) {
        this.e = joinTime;
    }

    /**
     * 禁言，1为禁言
     */
    public final int g() {
        return h;
    }

    public final void c(int mute) {
        this.h = mute;
    }

    /**
     * 有效，1为仍在群中
     */
    public final int h() {
        return f;
    }

    @Override
    public String getTeamNick() {
        return d;
    }
}
