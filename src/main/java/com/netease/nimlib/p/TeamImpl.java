package com.netease.nimlib.p;

import com.netease.nimlib.sdk.d.a.TeamType;
import com.netease.nimlib.sdk.d.a.TeamUpdateMode;
import com.netease.nimlib.sdk.d.a.TeamVerifyType;
import com.netease.nimlib.sdk.d.b.TeamWithId;

/**
 * Team value built from a tagged record. Setters that take an int code store the enum from that
 * type's a(int), not the raw code.
 */
public final class TeamImpl implements TeamWithId {

    // team info
    private String a;
    private String e;
    private String b; // may be null
    private String g; // may be null
    private String h_3; // may ben null
    private String i_3; // may be null
    private String q; // may be null
    private String c; // may be null
    private int f;
    private int k;
    private int n;
    private int m;
    private long l;
    private long o;
    private long p;
    private TeamType d;
    private TeamVerifyType j;
    private String r;
    private long s;
    // settings fields
    private boolean t;
    // team settings
    private com.netease.nimlib.sdk.d.a.TeamInviteMode u;
    private com.netease.nimlib.sdk.d.a.TeamBeInviteMode v;
    private com.netease.nimlib.sdk.d.a.TeamMessageNotifyType x;
    private TeamUpdateMode w;
    private boolean y;

    /**
     * Tags: 1 id, 3 owner, 4 d, 5 name, 6 f, 7 avatar, 8 valid, 9 count, 10 create time, 11 member
     * update time, 12 update time, 13 status flag, 14 intro, 15 announcement, 16 j, 17 last
     * message time, 18 extra, 19 custom, 20 server extension, 21 to 24 invite and notify settings,
     * 100 mute.
     */
    public static final TeamImpl a(com.netease.nimlib.m.d.b.TaggedRecord r) {
        TeamImpl info = new TeamImpl();
        info.a = r.getString(1);
        info.k = r.getInt(9);
        info.m = r.getInt(8);
        info.b = r.getString(3);
        info.e = r.getString(5);
        info.i_3 = r.getString(7);
        info.f = r.getInt(6);
        info.l = r.getLong(10);
        info.a(r.getInt(4));
        info.o = r.getLong(12);
        info.g = r.getString(14);
        info.h_3 = r.getString(15);
        info.p = r.getLong(11);
        info.n = r.getInt(13);
        info.e(r.getInt(16));
        info.d(r.getString(18));
        info.r = r.getString(19);
        info.s = r.getLong(17);
        info.c = r.getString(20);
        info.g(r.getInt(22));
        info.h(r.getInt(21));
        info.i(r.getInt(23));
        info.j(r.getInt(24));

        // Only 1 means muted; an absent tag or any other value gives false.
        info.y = r.getInt(100) == 1;
        // 是否为自己创建的群
        info.t = TeamMemberType.isOwner(TeamDatabase.c(info.a()));

        return info;
    }

    @Override
    public final String a() {
        return this.a;
    }

    public final String b() {
        return this.b;
    }

    public final String c() {
        return this.e;
    }

    public final TeamType d() {
        return this.d;
    }

    public final int e() {
        return this.f;
    }

    public final String f() {
        return this.q;
    }

    public final String g() {
        return this.g;
    }

    public final String h() {
        return this.h_3;
    }

    public final int i() {
        return this.m;
    }

    public final long j() {
        return this.o;
    }

    public final int k() {
        return this.k;
    }

    public final long l() {
        return this.l;
    }

    public final TeamVerifyType m() {
        return this.j;
    }

    public final int n() {
        return this.n;
    }

    public final long o() {
        return this.p;
    }

    /**
     * True only when both the status flag (tag 13) and valid (tag 8) equal 1.
     */
    public final boolean p() {
        return n == 1 && m == 1;
    }

    public final String q() {
        return this.i_3;
    }

    public final String r() {
        return r;
    }

    public final long s() {
        return s;
    }

    public final String t() {
        return c;
    }

    public final com.netease.nimlib.sdk.d.a.TeamInviteMode u() {
        return u;
    }

    public final com.netease.nimlib.sdk.d.a.TeamBeInviteMode v() {
        return v;
    }

    public final TeamUpdateMode w() {
        return w;
    }

    public final com.netease.nimlib.sdk.d.a.TeamMessageNotifyType x() {
        return x;
    }

    public final boolean y() {
        return y;
    }

    public final void a(String id) {
        this.a = id;
    }

    public final void b(String owner) {
        this.b = owner;
    }

    public final void c(String name) {
        this.e = name;
    }

    public final void a(int type) {
        this.d = TeamType.fromCode(type);
    }

    /**
     * b(int), c(int), d(int) and f(int) set f, m, k and n, which the getters e(), i(), k() and n()
     * return.
     */
    public final void b(int type) {
        this.f = type;
    }

    public final void d(String extra) {
        this.q = extra;
    }

    public final void e(String intro) {
        this.g = intro;
    }

    public final void f(String announcement) {
        this.h_3 = announcement;
    }

    public final void d(int count) {
        this.k = count;
    }

    public final void c(int valid) {
        this.m = valid;
    }

    public final void a(long updateTime) {
        this.o = updateTime;
    }

    public final void b(long createTime) {
        this.l = createTime;
    }

    public final void e(int flag) {
        this.j = TeamVerifyType.fromCode(flag);
    }

    public final void f(int statusFlag) {
        this.n = statusFlag;
    }

    public final void c(long memberUpdateTime) {
        this.p = memberUpdateTime;
    }

    /**
     * c_2 overwrites this whenever the team is saved or the own member's ownership changes.
     */
    public final void a(boolean selfOwned) {
        this.t = selfOwned;
    }

    public final void g(String avatar) {
        this.i_3 = avatar;
    }

    public final void h(String custom) {
        this.r = custom;
    }

    public final void d(long lastMsgTime) {
        this.s = lastMsgTime;
    }

    public final void i(String serverExtension) {
        this.c = serverExtension;
    }

    public final void g(int inviteMode) {
        this.u = com.netease.nimlib.sdk.d.a.TeamInviteMode.fromCode(inviteMode);
    }

    public final void h(int beInviteMode) {
        this.v = com.netease.nimlib.sdk.d.a.TeamBeInviteMode.fromCode(beInviteMode);
    }

    public final void i(int team_auth_level) {
        this.w = TeamUpdateMode.fromCode(team_auth_level);
    }

    public final void j(int notify) {
        this.x = com.netease.nimlib.sdk.d.a.TeamMessageNotifyType.fromCode(notify);
    }

    public final void b(boolean mute) {
        this.y = mute;
    }
}
