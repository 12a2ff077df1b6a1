/*
 * Lists the cache database schema as TableVersion subclasses, one class per change to a table.
 * Each version's SQL is meant to run once, when the database version moves past the number passed
 * to super. A database at version 4 upgraded to 9 runs the versions numbered 5 to 9: TeamV3,
 * UserTagV1, TeamV4, TeamUserV3 and TeamV5. It skips everything at 4 or below.
 */
package com.netease.nimlib.database;

import com.netease.nimlib.database.base.TableVersion;

/**
 * 缓存库 nim_cache.db 各表的版本：构造参数为引入该版本的数据库版本号和它的 SQL（首版建表，之后加列）
 */
public final class CacheTables {

    public static final class TeamV1 extends TableVersion {
        public TeamV1() {
            // IF NOT EXISTS lets the CREATE run against a database that already has a team table.
            // valid_flag is 1 for rows that don't set it.
            super(1,
                    "CREATE TABLE IF NOT EXISTS team(id varchar(32) PRIMARY KEY, name TEXT, creator varchar(32), type INTEGER, level INTEGER, count INTEGER, valid_flag INTEGER DEFAULT 1, member_tt INTEGER, create_time INTEGER, update_time INTEGER)");
        }
    }

    public static final class TeamV2 extends TableVersion {
        public TeamV2() {
            // Columns added by ALTER without a DEFAULT read NULL in rows written before the
            // upgrade.
            super(3,
                    "ALTER TABLE team ADD COLUMN introduce TEXT",
                    "ALTER TABLE team ADD COLUMN announcement TEXT");
        }
    }

    public static final class TeamV3 extends TableVersion {
        public TeamV3() {
            super(5,
                    "ALTER TABLE team ADD COLUMN join_mode INTEGER",
                    "ALTER TABLE team ADD COLUMN config INTEGER");
        }
    }

    public static final class TeamV4 extends TableVersion {
        public TeamV4() {
            super(7,
                    "ALTER TABLE team ADD COLUMN extension TEXT",
                    "ALTER TABLE team ADD COLUMN ext_server TEXT");
        }
    }

    public static final class TeamV5 extends TableVersion {
        public TeamV5() {
            // These five ALTERs run in this order as one version. The DEFAULT 0 columns read 0 in
            // existing rows, while icon and extra read NULL.
            super(9,
                    "ALTER TABLE team ADD COLUMN icon TEXT",
                    "ALTER TABLE team ADD COLUMN mute_type INTEGER DEFAULT 0",
                    "ALTER TABLE team ADD COLUMN member_flag INTEGER DEFAULT 0",
                    "ALTER TABLE team ADD COLUMN extra TEXT",
                    "ALTER TABLE team ADD COLUMN last_msg_time INTEGER DEFAULT 0");
        }
    }

    public static final class TeamUserV1 extends TableVersion {
        public TeamUserV1() {
            // The composite key allows one row per team and account, so the same account can
            // appear under many teams.
            super(1,
                    "CREATE TABLE IF NOT EXISTS tuser(tid varchar(32), account varchar(32), type INTEGER, nick TEXT, valid INTEGER DEFAULT 1, join_time INTEGER, PRIMARY KEY(tid, account))");
        }
    }

    public static final class TeamUserV2 extends TableVersion {
        public TeamUserV2() {
            super(4,
                    "ALTER TABLE tuser ADD COLUMN custom TEXT");
        }
    }

    public static final class TeamUserV3 extends TableVersion {
        public TeamUserV3() {
            super(8,
                    "ALTER TABLE tuser ADD COLUMN mute INTEGER DEFAULT 0");
        }
    }

    /**
     * UserInfoV1 and FriendV1 share version 2, so the same upgrade step creates both tables.
     */
    public static final class UserInfoV1 extends TableVersion {
        public UserInfoV1() {
            super(2,
                    "CREATE TABLE IF NOT EXISTS uinfo(account varchar(32) PRIMARY KEY, name TEXT, icon TEXT, sign TEXT, gender INTEGER, email TEXT, birth TEXT, mobile TEXT, ex TEXT, update_time INTEGER)");
        }
    }

    public static final class FriendV1 extends TableVersion {
        public FriendV1() {
            super(2,
                    "CREATE TABLE IF NOT EXISTS friend(account varchar(32) PRIMARY KEY, flag INTEGER, beflag INTEGER, source INTEGER, alias TEXT, bits INTEGER, ex TEXT, create_time INTEGER, update_time INTEGER)");
        }
    }

    public static final class UserTagV1 extends TableVersion {
        public UserTagV1() {
            super(6,
                    "CREATE TABLE IF NOT EXISTS user_tag(account varchar(32) PRIMARY KEY, black INTEGER DEFAULT 0, mute INTEGER DEFAULT 0, update_time INTEGER)");
        }
    }
}
