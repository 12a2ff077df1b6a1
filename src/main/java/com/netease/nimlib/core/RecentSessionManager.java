/*
 * Writes one lastMsg row per account, keyed by the account id, inside a single transaction on the
 * message database. If that database is null or not open, the whole list is dropped with a warning
 * that gives its size.
 */
package com.netease.nimlib.core;

import android.content.ContentValues;

import com.netease.nimlib.b.AccountInfo;
import com.netease.nimlib.database.base.Database;
import com.netease.nimlib.database.DatabaseManager;
import com.netease.nimlib.log.Logger;

import java.util.List;

/**
 * 最近会话：把服务器同步的会话 id 写入消息库的 lastMsg 表，已有的会话保持不变
 */
public final class RecentSessionManager {

    public static void save(List<AccountInfo> accounts) {
        Database db = DatabaseManager.getInstance().getDatabase();
        if (db == null || !db.isOpen()) {
            Logger.warn("recent", "database not open, drop " + accounts.size() + " recent sessions");
            return;
        }
        db.beginTransaction();
        try {
            for (AccountInfo info : accounts) {
                ContentValues values = new ContentValues();
                values.put("uid", info.getId());
                // Only uid is set, so the other columns take their table defaults, for example
                // unreadnum 0. If an insert throws, setTransactionSuccessful is skipped and
                // endTransaction ends the transaction without marking it successful.
                db.insert("lastMsg", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
