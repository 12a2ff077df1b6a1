/*
 * Applies TableDefinitions to a SQLiteDatabase by running every table version whose number falls
 * in the range (from, to]. It goes table by table in array order and, within a table, in list
 * order; create is the same walk starting from 0.
 */
package com.netease.nimlib.database.sqlite;

import android.database.sqlite.SQLiteDatabase;

import com.netease.nimlib.database.base.TableDefinition;
import com.netease.nimlib.database.base.TableVersion;
import com.netease.nimlib.log.Logger;

/**
 * 按表定义建表或升级：一个表版本在数据库版本号大于旧版本、且不超过目标版本时执行。
 * 新建库的旧版本为 0，所以每张表从首个版本的建表语句开始，依次执行到目标版本；
 * 升级时新出现的表同样从建表开始。出错时抛出异常，由调用者回滚事务。
 */
final class SchemaHelper {

    private final TableDefinition[] tables;

    SchemaHelper(TableDefinition[] tables) {
        this.tables = tables;
    }

    final void create(SQLiteDatabase db, int version) {
        upgrade(db, 0, version);
    }

    final void upgrade(SQLiteDatabase db, int from, int to) {
        for (TableDefinition table : tables) {
            for (TableVersion version : table.getVersions()) {
                // The lower bound is exclusive and the upper bound inclusive, so an upgrade from 3
                // to 5 runs versions 4 and 5 but not 3, which ran earlier.
                if (version.getDbVersion() > from && version.getDbVersion() <= to) {
                    Logger.info("db", "table " + table.getTable() + " to db version " + version.getDbVersion());
                    for (String sql : version.getSql()) {
                        db.execSQL(sql);
                    }
                }
            }
        }
    }
}
