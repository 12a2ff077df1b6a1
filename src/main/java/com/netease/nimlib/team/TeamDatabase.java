/*
 * Stores teams and members in the team and tuser tables and reads single rows back as
 * TaggedRecords, so that fromRecord can build objects from either a server record or a stored row.
 * Each column list is paired by position with a tag array: queryRecord walks the two in step, and
 * the save value arrays must follow the same order. Each save batch is a single INSERT OR REPLACE
 * transaction.
 */
package com.netease.nimlib.team;

import android.database.Cursor;

import com.netease.nimlib.NimConfig;
import com.netease.nimlib.database.base.Database;
import com.netease.nimlib.database.DatabaseManager;

import java.util.List;

/**
 * 群资料库：缓存库的team表（群）和tuser表（群成员）。群读出时还原为服务器记录的tag再构建（见TeamImpl.fromRecord）。
 * 库未打开时读到null，写入被忽略。
 */
public final class TeamDatabase {

    private static final String TEAM_COLUMNS = "id,name,creator,type,level,count,valid_flag,member_tt,create_time,"
            + "update_time,introduce,announcement,join_mode,config,extension,ext_server,icon,mute_type,member_flag,"
            + "extra,last_msg_time";

    /**
     * team表各列对应的记录tag，顺序同TEAM_COLUMNS；config列另存tag 21-24（各4位）
     */
    private static final int[] TEAM_TAGS = {1, 5, 3, 4, 6, 9, 8, 11, 10, 12, 14, 15, 16, -1, 19, 20, 7, 100, 13, 18, 17};

    private static final String MEMBER_COLUMNS = "tid,account,type,nick,valid,join_time,custom,mute";

    /**
     * These 8 entries match the 8 MEMBER_COLUMNS names by position, and saveMembers writes its
     * values in the same order.
     */
    private static final int[] MEMBER_TAGS = {1, 3, 4, 5, 9, 7, 12, 13};

    private static Database db() {
        return DatabaseManager.getInstance().getCacheDatabase();
    }

    /**
     * 群成员（含已失效的），没有时为null
     */
    public static TeamMemberImpl queryMember(String tid, String account) {
        com.netease.nimlib.protocol.record.TaggedRecord record = queryRecord("SELECT " + MEMBER_COLUMNS + " FROM tuser WHERE tid=? AND account=?",
                new String[]{tid, account}, MEMBER_TAGS);
        return record == null ? null : TeamMemberImpl.fromRecord(record);
    }

    /**
     * 群（含已失效的），没有时为null
     */
    public static TeamImpl queryTeam(String tid) {
        com.netease.nimlib.protocol.record.TaggedRecord record = queryRecord("SELECT " + TEAM_COLUMNS + " FROM team WHERE id=?",
                new String[]{tid}, TEAM_TAGS);
        return record == null ? null : TeamImpl.fromRecord(record);
    }

    /**
     * 当前账号在群中的成员类型，不在群中（没有或已失效）时为-1
     */
    public static int getSelfMemberType(String tid) {
        TeamMemberImpl self = queryMember(tid, NimConfig.getAccount());
        // valid must be exactly 1; any other value counts as not in the team.
        return self == null || self.getValid() != 1 ? -1 : self.getType();
    }

    /**
     * 保存群，同ID的覆盖
     */
    public static void saveTeams(List<TeamImpl> teams) {
        Database db = db();
        if (db == null) {
            return;
        }
        // The placeholder count comes from TEAM_TAGS, so the value array below must hold exactly
        // 21 values in column order.
        String sql = "INSERT OR REPLACE INTO team (" + TEAM_COLUMNS + ") VALUES (" + placeholders(TEAM_TAGS.length) + ")";
        db.beginTransaction();
        try {
            for (TeamImpl t : teams) {
                // Four enum ordinals are packed into 4-bit fields: be-invite in bits 0-3, invite
                // in 4-7, update in 8-11 and notify in 12-15. queryRecord unpacks them to tags 21
                // to 24 in that order. For ordinals 1, 2, 0 and 3 this gives 1 + 32 + 0 + 12288 =
                // 12321.
                int config = code(t.getBeInviteMode()) | code(t.getInviteMode()) << 4 | code(t.getUpdateMode()) << 8 | code(t.getMessageNotifyType()) << 12;
                db.execSQL(sql, new Object[]{t.getId(), t.getName(), t.getOwner(), code(t.getType()), t.getLevel(), t.getMemberCount(), t.getValidFlag(), t.getMemberUpdateTime(), t.getCreateTime(),
                        t.getUpdateTime(), t.getIntroduce(), t.getAnnouncement(), code(t.getVerifyType()), config, t.getCustom(), t.getServerExtension(), t.getIcon(), t.isMute() ? 1 : 0, t.getMemberFlag(),
                        t.getExtra(), t.getLastMsgTime()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 保存群成员，同群同账号的覆盖，并更新成员缓存
     */
    public static void saveMembers(List<TeamMemberImpl> members) {
        Database db = db();
        if (db == null) {
            return;
        }
        String sql = "INSERT OR REPLACE INTO tuser (" + MEMBER_COLUMNS + ") VALUES (" + placeholders(MEMBER_TAGS.length) + ")";
        db.beginTransaction();
        try {
            for (TeamMemberImpl m : members) {
                db.execSQL(sql, new Object[]{m.getTid(), m.getAccount(), m.getType(), m.getNick(), m.getValid(), m.getJoinTime(), m.getCustom(), m.getMute()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The cache is updated only after the transaction block finishes without throwing, so a
        // failed batch leaves the cache unchanged.
        for (TeamMemberImpl m : members) {
            TeamCache.put(m);
        }
    }

    /**
     * 退出群：群保留在库中，成员缓存移除
     */
    public static void quitTeam(String tid) {
        // Nothing is written here; the next TeamCache.getTeamInfo reloads the member from tuser.
        TeamCache.remove(tid);
    }

    /**
     * 查询一行并把各列按tag放入记录；null列不放入
     */
    private static com.netease.nimlib.protocol.record.TaggedRecord queryRecord(String sql, String[] args, int[] tags) {
        Database db = db();
        Cursor cursor = db == null ? null : db.rawQuery(sql, args);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read; an empty result gives null.
            if (!cursor.moveToNext()) {
                return null;
            }
            com.netease.nimlib.protocol.record.TaggedRecord record = new com.netease.nimlib.protocol.record.TaggedRecord();
            for (int i = 0; i < tags.length; i++) {
                // A skipped null column leaves its tag absent from the record.
                if (cursor.isNull(i)) {
                    continue;
                }
                if (tags[i] >= 0) {
                    record.put(tags[i], cursor.getString(i));
                } else {
                    int config = cursor.getInt(i);
                    // Unpacking 12321 gives tag 21 = "1", tag 22 = "2", tag 23 = "0" and tag 24 =
                    // "3", reversing the packing in saveTeams.
                    for (int k = 0; k < 4; k++) {
                        record.put(21 + k, String.valueOf(config >> (4 * k) & 0xF));
                    }
                }
            }
            return record;
        } finally {
            cursor.close();
        }
    }

    /**
     * For example, a count of 3 gives "?,?,?" and a count of 0 gives an empty string.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    /**
     * 群设置枚举的编码即其顺序
     */
    private static int code(Enum<?> value) {
        // A null value is stored as 0, the same as the first constant.
        return value == null ? 0 : value.ordinal();
    }
}
