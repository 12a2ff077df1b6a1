/*
 * Holds one team's data, filled by fromRecord from a TaggedRecord. That record comes either from
 * the server via TeamHelper or from a stored row via TeamDatabase.queryRecord.
 * TeamDatabase.saveTeams reads every field back through the getters, encoding the enums as
 * ordinals and packing the four settings into one config column. TeamHelper.updateTeam changes
 * single fields through the setters and saves again. selfOwned is derived from the current
 * account's stored membership, not from the record.
 */
package com.netease.nimlib.team;

import com.netease.nimlib.sdk.team.constant.TeamType;
import com.netease.nimlib.sdk.team.constant.TeamUpdateMode;
import com.netease.nimlib.sdk.team.constant.TeamVerifyType;
import com.netease.nimlib.sdk.team.model.TeamWithId;

/**
 * Team value built from a tagged record. Setters that take an int code store the enum from that
 * type's fromCode(int), not the raw code.
 */
public final class TeamImpl implements TeamWithId {

    // team info
    private String id;
    private String name;
    private String owner; // may be null
    private String introduce; // may be null
    private String announcement; // may ben null
    private String icon; // may be null
    private String extra; // may be null
    private String serverExtension; // may be null
    private int level;
    private int memberCount;
    private int memberFlag;
    private int validFlag;
    private long createTime;
    private long updateTime;
    private long memberUpdateTime;
    /**
     * Saved as the enum's ordinal; a null type is written as 0.
     */
    private TeamType type;
    private TeamVerifyType verifyType;
    private String custom;
    private long lastMsgTime;
    // settings fields
    private boolean selfOwned;
    // team settings
    private com.netease.nimlib.sdk.team.constant.TeamInviteMode inviteMode;
    private com.netease.nimlib.sdk.team.constant.TeamBeInviteMode beInviteMode;
    private com.netease.nimlib.sdk.team.constant.TeamMessageNotifyType messageNotifyType;
    /**
     * Together with inviteMode, beInviteMode and messageNotifyType, this field shares one packed
     * config column in the team table.
     */
    private TeamUpdateMode updateMode;
    private boolean mute;

    /**
     * Tags: 1 id, 3 owner, 4 type, 5 name, 6 level, 7 avatar, 8 valid, 9 count, 10 create time, 11 member
     * update time, 12 update time, 13 status flag, 14 intro, 15 announcement, 16 verify type, 17 last
     * message time, 18 extra, 19 custom, 20 server extension, 21 to 24 invite and notify settings,
     * 100 mute.
     */
    public static final TeamImpl fromRecord(com.netease.nimlib.protocol.record.TaggedRecord r) {
        TeamImpl info = new TeamImpl();
        // The id is assigned first because the selfOwned lookup at the end queries membership by
        // getId().
        info.id = r.getString(1);
        info.memberCount = r.getInt(9);
        info.validFlag = r.getInt(8);
        info.owner = r.getString(3);
        info.name = r.getString(5);
        info.icon = r.getString(7);
        info.level = r.getInt(6);
        info.createTime = r.getLong(10);
        // The int code goes through TeamType.fromCode; when read from storage, that code is the
        // ordinal written by TeamDatabase.
        info.setType(r.getInt(4));
        info.updateTime = r.getLong(12);
        info.introduce = r.getString(14);
        info.announcement = r.getString(15);
        info.memberUpdateTime = r.getLong(11);
        info.memberFlag = r.getInt(13);
        info.setVerifyType(r.getInt(16));
        info.setExtra(r.getString(18));
        info.custom = r.getString(19);
        info.lastMsgTime = r.getLong(17);
        info.serverExtension = r.getString(20);
        // Tags 21 to 24 come either straight from a server record or from the unpacked config
        // column, in the order be-invite, invite, update and notify.
        info.setInviteMode(r.getInt(22));
        info.setBeInviteMode(r.getInt(21));
        info.setUpdateMode(r.getInt(23));
        info.setMessageNotifyType(r.getInt(24));

        // Only 1 means muted; an absent tag or any other value gives false.
        info.mute = r.getInt(100) == 1;
        // 是否为自己创建的群
        info.selfOwned = TeamMemberType.isOwner(TeamDatabase.getSelfMemberType(info.getId()));

        return info;
    }

    @Override
    public final String getId() {
        return this.id;
    }

    public final String getOwner() {
        return this.owner;
    }

    public final String getName() {
        return this.name;
    }

    public final TeamType getType() {
        return this.type;
    }

    public final int getLevel() {
        return this.level;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final String getIntroduce() {
        return this.introduce;
    }

    public final String getAnnouncement() {
        return this.announcement;
    }

    public final int getValidFlag() {
        return this.validFlag;
    }

    public final long getUpdateTime() {
        return this.updateTime;
    }

    public final int getMemberCount() {
        return this.memberCount;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final TeamVerifyType getVerifyType() {
        return this.verifyType;
    }

    public final int getMemberFlag() {
        return this.memberFlag;
    }

    public final long getMemberUpdateTime() {
        return this.memberUpdateTime;
    }

    /**
     * True only when both the status flag (tag 13) and valid (tag 8) equal 1.
     */
    public final boolean isValidAndMember() {
        // For example, after TeamHelper.invalidateTeam writes valid_flag 0, a reload returns false
        // here even with memberFlag 1.
        return memberFlag == 1 && validFlag == 1;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getCustom() {
        return custom;
    }

    public final long getLastMsgTime() {
        return lastMsgTime;
    }

    public final String getServerExtension() {
        return serverExtension;
    }

    /**
     * TeamDatabase.saveTeams packs this ordinal into bits 4-7 of the config column.
     */
    public final com.netease.nimlib.sdk.team.constant.TeamInviteMode getInviteMode() {
        return inviteMode;
    }

    /**
     * Packed into bits 0-3 of the config column.
     */
    public final com.netease.nimlib.sdk.team.constant.TeamBeInviteMode getBeInviteMode() {
        return beInviteMode;
    }

    /**
     * Packed into bits 8-11 of the config column.
     */
    public final TeamUpdateMode getUpdateMode() {
        return updateMode;
    }

    /**
     * Packed into bits 12-15 of the config column.
     */
    public final com.netease.nimlib.sdk.team.constant.TeamMessageNotifyType getMessageNotifyType() {
        return messageNotifyType;
    }

    /**
     * Written to storage as 1 or 0 and read back as true only for 1.
     */
    public final boolean isMute() {
        return mute;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setOwner(String owner) {
        this.owner = owner;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Also used by fromRecord, so the stored field is always the result of fromCode.
     */
    public final void setType(int type) {
        this.type = TeamType.fromCode(type);
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final void setIntroduce(String intro) {
        this.introduce = intro;
    }

    public final void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public final void setMemberCount(int count) {
        this.memberCount = count;
    }

    public final void setValidFlag(int valid) {
        this.validFlag = valid;
    }

    /**
     * TeamHelper.updateTeam sets this from tag 12.
     */
    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Fed from tag 16 by fromRecord and by TeamHelper.updateTeam; saved as the enum's ordinal in
     * the join_mode column.
     */
    public final void setVerifyType(int flag) {
        this.verifyType = TeamVerifyType.fromCode(flag);
    }

    /**
     * The value that isValidAndMember compares with 1, taken from tag 13 and the member_flag
     * column.
     */
    public final void setMemberFlag(int statusFlag) {
        this.memberFlag = statusFlag;
    }

    public final void setMemberUpdateTime(long memberUpdateTime) {
        this.memberUpdateTime = memberUpdateTime;
    }

    /**
     * TeamHelper overwrites this whenever the team is saved or the own member's ownership changes.
     */
    public final void setSelfOwned(boolean selfOwned) {
        this.selfOwned = selfOwned;
    }

    public final void setIcon(String avatar) {
        this.icon = avatar;
    }

    public final void setCustom(String custom) {
        this.custom = custom;
    }

    public final void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public final void setServerExtension(String serverExtension) {
        this.serverExtension = serverExtension;
    }

    /**
     * Receives tag 22, which is the unpacked bits 4-7 when the record comes from storage.
     */
    public final void setInviteMode(int inviteMode) {
        this.inviteMode = com.netease.nimlib.sdk.team.constant.TeamInviteMode.fromCode(inviteMode);
    }

    /**
     * Receives tag 21, which is bits 0-3 when the record comes from storage.
     */
    public final void setBeInviteMode(int beInviteMode) {
        this.beInviteMode = com.netease.nimlib.sdk.team.constant.TeamBeInviteMode.fromCode(beInviteMode);
    }

    /**
     * Receives tag 23, which is bits 8-11 when the record comes from storage.
     */
    public final void setUpdateMode(int team_auth_level) {
        this.updateMode = TeamUpdateMode.fromCode(team_auth_level);
    }

    /**
     * Receives tag 24, which is bits 12-15 when the record comes from storage.
     */
    public final void setMessageNotifyType(int notify) {
        this.messageNotifyType = com.netease.nimlib.sdk.team.constant.TeamMessageNotifyType.fromCode(notify);
    }

    /**
     * TeamHelper.updateTeam passes true only when tag 100 equals 1.
     */
    public final void setMute(boolean mute) {
        this.mute = mute;
    }
}
