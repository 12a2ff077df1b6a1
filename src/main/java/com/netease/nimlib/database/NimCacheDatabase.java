/*
 * Opens the cache store, nim_cache.db under databaseDir, through the same delegate as the message
 * store, with five table definitions and database version 9.
 */
package com.netease.nimlib.database;

import android.content.Context;

import com.netease.nimlib.database.base.Database;
import com.netease.nimlib.database.base.DatabaseDelegate;
import com.netease.nimlib.database.base.TableDefinition;

/**
 * 可缓存数据库
 */
public final class NimCacheDatabase extends DatabaseDelegate {

    public NimCacheDatabase (Context context, String databaseDir, String hrz, Database database) {
        super(database);
        // super must run first so the forwarded open reaches the given Database. With the sqlite
        // backend, 9 is checked against the stored version: a fresh file is created and any lower
        // version is upgraded.
        open(context, String.format("%s/%s", databaseDir, "nim_cache.db"), hrz,
                new TableDefinition[]{
                        new TableDefinition("team")
                                .addVersion(new CacheTables.TeamV1())
                                .addVersion(new CacheTables.TeamV2())
                                .addVersion(new CacheTables.TeamV3())
                                .addVersion(new CacheTables.TeamV4())
                                .addVersion(new CacheTables.TeamV5()),
                        new TableDefinition("tuser")
                                .addVersion(new CacheTables.TeamUserV1())
                                .addVersion(new CacheTables.TeamUserV2())
                                .addVersion(new CacheTables.TeamUserV3()),
                        new TableDefinition("uinfo").addVersion(new CacheTables.UserInfoV1()),
                        new TableDefinition("friend").addVersion(new CacheTables.FriendV1()),
                        new TableDefinition("user_tag").addVersion(new CacheTables.UserTagV1())
                }, 9);
    }
}
