/*
 * Keeps one process-wide instance that holds the message and cache databases of a single account.
 * open closes whatever is held, then builds both, each with its own NimSqliteDatabase; the getters
 * return the current object, or null after close. Every method locks the instance, so a getter
 * called during open waits and then sees both databases of the new account.
 */
package com.netease.nimlib.database;

import android.content.Context;

import com.netease.nimlib.database.base.Database;
import com.netease.nimlib.database.sqlite.NimSqliteDatabase;
import com.netease.nimlib.log.Logger;

/**
 * 当前账号的两个数据库：消息库 msg.db（getDatabase）和缓存库 nim_cache.db（getCacheDatabase），
 * 都在应用数据目录下以账号命名的子目录中。登录后 open，注销时 close。
 */
public final class DatabaseManager {

    private static final DatabaseManager instance = new DatabaseManager();

    private MsgDatabase msgDatabase;
    private NimCacheDatabase cacheDatabase;

    public static DatabaseManager getInstance() {
        return instance;
    }

    /**
     * 打开（或创建、升级）账号的两个数据库，先关闭已打开的；两个都打开时返回 true
     */
    public synchronized boolean open(Context context, String account) {
        close();
        Logger.info("db", "open databases of " + account);
        msgDatabase = new MsgDatabase(context, account, null, new NimSqliteDatabase());
        cacheDatabase = new NimCacheDatabase(context, account, null, new NimSqliteDatabase());
        // A false result still leaves both objects held, so the getters return them rather than
        // null.
        return msgDatabase.isOpen() && cacheDatabase.isOpen();
    }

    /**
     * 消息库，未打开时为 null
     */
    public synchronized Database getDatabase() {
        return msgDatabase;
    }

    /**
     * 缓存库（群、群成员、用户资料、好友），未打开时为 null
     */
    public synchronized Database getCacheDatabase() {
        return cacheDatabase;
    }

    public synchronized void close() {
        if (msgDatabase != null) {
            msgDatabase.close();
            // Clearing the field lets close run a second time, as open does first, without closing
            // again.
            msgDatabase = null;
        }
        if (cacheDatabase != null) {
            cacheDatabase.close();
            cacheDatabase = null;
        }
    }
}
