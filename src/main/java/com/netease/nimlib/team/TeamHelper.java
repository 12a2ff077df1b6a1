/*
 * Turns JSON and tagged server records into team and member objects, applies partial updates to
 * stored rows, and writes the changes to the local cache database before notifying listeners.
 * Update paths load the stored team or member first, change only the tags present, then go through
 * saveTeam or saveMember, which set the self-owned flag before saving and notifying. Remove, mute
 * and invalidate paths run SQL directly on the cache database and then re-read rows to build their
 * notifications.
 */
package com.netease.nimlib.team;

import android.text.TextUtils;

import com.netease.nimlib.NimConfig;
import com.netease.nimlib.database.base.SqlEscaper;
import com.netease.nimlib.database.DatabaseManager;
import com.netease.nimlib.event.EventNotifier;
import com.netease.nimlib.event.MessageSender;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.team.cache.TeamMember;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Converts tagged server records into team and member objects, then saves them and passes the
 * results to MessageSender.
 */
public final class TeamHelper {
    /**
     * Each JSON key is parsed as an integer tag, so a non-numeric key throws
     * NumberFormatException; for example {"5":"abc"} gives tag 5 mapped to "abc".
     */
    public static com.netease.nimlib.protocol.record.TaggedRecord toRecord(JSONObject object) {
        com.netease.nimlib.protocol.record.TaggedRecord record = new com.netease.nimlib.protocol.record.TaggedRecord();
        Iterator<String> it = object.keys();
        while (it.hasNext()) {
            String key = it.next();
            record.put(Integer.parseInt(key), com.netease.nimlib.util.JsonUtil.getString(object, key));
        }
        return record;
    }

    /**
     * Returns null for empty input or any failure, such as a missing "tinfo" object or a bad key,
     * because the catch swallows every exception.
     */
    public static TeamImpl parseTeam(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                // parse team info
                return TeamImpl.fromRecord(TeamHelper.toRecord(object.getJSONObject("tinfo")));
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static void updateMember(com.netease.nimlib.protocol.record.TaggedRecord record) {
        // Tag 1 is the team id and tag 3 the account for the lookup; if no stored member matches,
        // the record is dropped and nothing is saved or notified.
        TeamMemberImpl member = TeamDatabase.queryMember(record.getString(1), record.getString(3));
        if (member != null) {
            // 修改群员数据
            if (record.has(5)) {
                member.setNick(record.getString(5));
            }
            if (record.has(7)) {
                member.setJoinTime(record.getLong(7));
            }
            if (record.has(12)) {
                member.setCustom(record.getString(12));
            }
            if (record.has(13)) {
                member.setMute(record.getInt(13));
            }

            saveMember(member);
        }
    }

    public static void saveTeam(TeamImpl team) {
        // The flag comes from the stored member type of the current account, not from the incoming
        // team data.
        team.setSelfOwned(TeamMemberType.isOwner(TeamDatabase.getSelfMemberType(team.getId())));
        // save team info
        List<TeamImpl> data = new ArrayList<TeamImpl>(1);
        data.add(team);
        TeamDatabase.saveTeams(data);
        MessageSender.notifyTeamListUpdate(team);
    }

    public static void saveMember(TeamMemberImpl member) {
        // This runs before the member is written, so the comparison inside is made against the
        // type stored before this save.
        updateSelfOwned(member);
        // save team member info
        List<TeamMemberImpl> data = new ArrayList<TeamMemberImpl>(1);
        data.add(member);
        TeamDatabase.saveMembers(data);
        MessageSender.notifyMemberUpdate(member);
    }

    public static void updateTeam(String tid, com.netease.nimlib.protocol.record.TaggedRecord record) {
        TeamImpl team = TeamDatabase.queryTeam(tid);
        if (team != null) {
            int fieldId;
            // 更新群
            for (int i = 0; i < record.values.size(); i++) {
                fieldId = record.tagAt(i);
                switch (fieldId) {
                    case 5:
                        team.setName(record.valueAt(i));
                        break;
                    case 7:
                        team.setIcon(record.valueAt(i));
                        break;
                    case 3:
                        team.setOwner(record.valueAt(i));
                        break;
                    case 12:
                        team.setUpdateTime(record.getLong(fieldId));
                        break;
                    case 14:
                        team.setIntroduce(record.valueAt(i));
                        break;
                    case 15:
                        team.setAnnouncement(record.valueAt(i));
                        break;
                    case 16:
                        team.setVerifyType(record.getInt(fieldId));
                        break;
                    case 18:
                        team.setExtra(record.valueAt(i));
                        break;
                    case 19:
                        team.setCustom(record.valueAt(i));
                        break;
                    case 20:
                        team.setServerExtension(record.valueAt(i));
                        break;
                    case 21:
                        team.setBeInviteMode(record.getInt(fieldId));
                        break;
                    case 22:
                        team.setInviteMode(record.getInt(fieldId));
                        break;
                    case 23:
                        team.setUpdateMode(record.getInt(fieldId));
                        break;
                    case 24:
                        team.setMessageNotifyType(record.getInt(fieldId));
                        break;
                    case 100:
                        // Only the value 1 means muted; for example 0 or 2 both set mute to false.
                        team.setMute(record.getInt(fieldId) == 1);
                        break;
                }
            }

            // apply team情况
            saveTeam(team);
        }
    }

    public static void removeMember(String tid, String account) {
        // mark member invalid in db
        String sql = "update tuser set valid='0' where tid='" + SqlEscaper.escape(tid) + "' and account='" + SqlEscaper.escape(account) + "'";
        DatabaseManager.getInstance().getCacheDatabase().execSQL(sql);
        // The member is re-read after the update so the removal event carries the stored row; if
        // none is found, no event is posted.
        TeamMemberImpl member = TeamDatabase.queryMember(tid, account);
        if (member != null) {
            EventNotifier.post(TeamServiceObserver.class.getSimpleName() + "/observeMemberRemove", member);
        }
    }

    public static void muteMember(String tid, String account, boolean mute) {
        // Mute is stored as '1' or '0', and the member is re-read afterwards so the update
        // notification reflects the new value.
        String sql = "update tuser set mute='" + (mute ? 1 : 0) + "' where tid='" + SqlEscaper.escape(tid) + "' and account='" + SqlEscaper.escape(account) + "'";
        DatabaseManager.getInstance().getCacheDatabase().execSQL(sql);
        TeamMemberImpl member = TeamDatabase.queryMember(tid, account);
        MessageSender.notifyMemberUpdate(member);
    }

    /*
     * 批量删除群成员
     */
    public static void removeMembers(String tid, List<String> accounts) {
        // Each account gets its own update statement and its own removal event; an empty list does
        // nothing.
        for (String account : accounts) {
            removeMember(tid, account);
        }
    }

    // when invalidate team
    public static void invalidateTeam(String tid, boolean invalidate_team, boolean notify) {
        // mark team invalid
        if (invalidate_team) {
            String sql = "UPDATE team set valid_flag='0' where id='" + SqlEscaper.escape(tid) + "'";
            DatabaseManager.getInstance().getCacheDatabase().execSQL(sql);
        } else {
            TeamDatabase.quitTeam(tid);
        }
        String sql = "update tuser set valid='0' where tid='" + SqlEscaper.escape(tid) + "'";
        DatabaseManager.getInstance().getCacheDatabase().execSQL(sql);

        // The member sync time for this team is reset to 0 after its members are invalidated.
        com.netease.nimlib.b.TeamMemberSyncTime.set(tid, 0L);
        if (notify) {
            // The team is read after the invalidation writes, so the removal notification carries
            // the updated row.
            TeamImpl team = TeamDatabase.queryTeam(tid);
            MessageSender.notifyTeamRemove(team);
        }
    }

    public static void saveMembers(ArrayList<TeamMemberImpl> users) {
        // Self-owned flags are checked per member, then all members are saved in one batch and
        // sent in one list notification.
        for (TeamMemberImpl user : users) {
            updateSelfOwned(user);
        }
        TeamDatabase.saveMembers(users);
        MessageSender.notifyMemberListUpdate(new ArrayList<TeamMember>(users));
    }

    private static void updateSelfOwned(TeamMemberImpl user) {
        // 判断是否为群主，修改群主
        if (user.getAccount().equals(NimConfig.getAccount())) {
            boolean selfOwner = TeamMemberType.isOwner(user.getType());
            if (TeamMemberType.isOwner(TeamDatabase.getSelfMemberType(user.getTid())) != selfOwner) {
                TeamImpl team = TeamDatabase.queryTeam(user.getTid());
                if (team != null) {
                    team.setSelfOwned(selfOwner);
                    MessageSender.notifyTeamListUpdate(team);
                }
            }
        }
    }
}
