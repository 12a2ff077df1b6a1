/*
 * Writes a team's member sync time directly into the cache database's team table, and silently
 * does nothing when no cache database is returned.
 */
package com.netease.nimlib.b;

import com.netease.nimlib.database.base.Database;
import com.netease.nimlib.database.DatabaseManager;

/**
 * 群成员列表的同步时间戳（team表member_tt列）
 */
public final class TeamMemberSyncTime {

    /**
     * 设置群成员同步时间，0表示下次全量同步
     */
    public static void set(String tid, long time) {
        Database db = DatabaseManager.getInstance().getCacheDatabase();
        if (db != null) {
            db.execSQL("UPDATE team SET member_tt=? WHERE id=?", new Object[]{time, tid});
        }
    }
}
