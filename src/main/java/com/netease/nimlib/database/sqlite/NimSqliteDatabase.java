/*
 * Implements the backend over an Android SQLiteDatabase. open records the path, version and a
 * SchemaHelper built from the tables, then openOrCreate opens the file and creates or upgrades the
 * schema. The database field doubles as the open flag: each operation checks it and does nothing,
 * returns -1 or returns null when it is null. Inserts and queries use SqlExecutor's retry helpers,
 * while execSQL repeats the same retry loop inline.
 */
package com.netease.nimlib.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.netease.nimlib.database.base.Database;
import com.netease.nimlib.database.base.TableDefinition;
import com.netease.nimlib.log.Logger;

import java.io.File;

/**
 * sqlite数据库
 */
public class NimSqliteDatabase extends Database {

    private static final String LOG_TAG = "db";
    private Context context;
    private String dbPath;
    /**
     * Null until openOrCreate succeeds and again after close. It is protected so subclasses can
     * reach the raw handle.
     */
    protected SQLiteDatabase database;
    private SchemaHelper dbHelper;
    protected int dbVersion;

    @Override
    public final long insert(String tableName, String nullColumnHack, ContentValues values) {
        return database != null ? SqlExecutor.insertWithRetry(database, tableName, nullColumnHack, values) : -1L;
    }

    @Override
    public final void execSQL(String sql) {
        execSQL(sql, null);
    }

    @Override
    public final void execSQL(String sql, Object[] bindArgs) {

        if (database != null) {

            boolean needRetry;
            // Makes up to three attempts. Only a SQLiteException whose message contains "lock"
            // sets needRetry, so success or any other failure stops after one attempt, and that
            // error is swallowed.
            for (int i = 0; i < 3; ++i) {
                needRetry = false;
                try {
                    if (bindArgs == null) {
                        database.execSQL(sql);
                    } else {
                        database.execSQL(sql, bindArgs);
                    }
                    break;
                } catch (SQLiteException e) {
                    e.printStackTrace();
                    Logger.info(LOG_TAG, "exec sql exception: " + e);
                    needRetry = SqlExecutor.isLockedException(e);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (needRetry) {
                    Logger.warn(LOG_TAG, "locked");
                } else {
                    break;
                }
            }
        }
    }

    @Override
    public final boolean isOpen() {
        return database != null;
    }

    @Override
    public final boolean open(Context context, String database, String hrz, TableDefinition[] tables, int dbVersion) {
        this.context = context;
        dbPath = database;
        this.dbVersion = dbVersion;
        dbHelper = new SchemaHelper(tables);

        // Logs only the file name: "u1/msg.db" gives "msg.db". With no slash, lastIndexOf returns
        // -1 and the whole string is kept.
        Logger.info(LOG_TAG, "open database: " + database.substring(database.lastIndexOf("/") + 1));
        openOrCreate(dbVersion);

        // Success depends only on whether a handle exists, so a failed schema create or upgrade
        // still returns true.
        return this.database != null;
    }

    @Override
    public final Cursor rawQuery(String sql) {
        return database != null ? SqlExecutor.rawQueryWithRetry(database, sql) : null;
    }

    @Override
    public final Cursor rawQuery(String sql, String[] selectionArgs) {
        return database != null ? SqlExecutor.rawQueryWithRetry(database, sql, selectionArgs) : null;
    }

    @Override
    public final void beginTransaction() {
        if (database != null) {
            database.beginTransaction();
        }
    }

    @Override
    public final void endTransaction() {
        if (database != null) {
            database.endTransaction();
        }
    }

    @Override
    public final void setTransactionSuccessful() {
        if (database != null) {
            database.setTransactionSuccessful();
        }
    }

    @Override
    public final void close() {
        if (database != null) {
            database.close();
            // Clearing the field makes isOpen false and turns later calls into no-ops until open
            // runs again.
            database = null;
        }
    }

    private void openOrCreate(int dbVersion) {
        int oldVersion;
        String dbFullPath;
        File dbDir;
        try {
            // dbPath is relative, so the file lands under the application's data directory, for
            // example dataDir/u1/msg.db.
            dbFullPath = context.getApplicationInfo().dataDir + "/" + dbPath;
            dbDir = new File(dbFullPath);
            if (!dbDir.exists()) {
                // The File names the database file itself, so its parent is the folder that gets
                // created.
                dbDir.getParentFile().mkdirs();
            }
            Log.i(LOG_TAG, "ready to open db, path=" + dbFullPath);
            database = SQLiteDatabase.openOrCreateDatabase(dbFullPath, null);
        } catch (SQLiteException e) {
            // An open failure is only logged. database stays null, and the check below returns
            // early.
            Logger.info(LOG_TAG,"error=" + e.getLocalizedMessage());
        }
        // 打开失败时不再创建或升级表
        if (database == null) {
            return;
        }
        // This reads the version stamp stored in the file, which is 0 for a newly created file.
        oldVersion = database.getVersion();
        if (oldVersion != dbVersion) {
            // Schema work and the version stamp share one transaction. If an exception skips
            // setTransactionSuccessful, endTransaction rolls back and the old version stays, so
            // the next open tries again.
            database.beginTransaction();
            try
            {
                if (oldVersion == 0) {
                    Logger.info(LOG_TAG, "create database " + dbPath);
                    dbHelper.create(this.database, this.dbVersion);
                } else if (oldVersion < dbVersion) {
                    Logger.info(LOG_TAG, "upgrade database " + dbPath + " from " + oldVersion + " to " + dbVersion);
                    dbHelper.upgrade(this.database, oldVersion, dbVersion);
                }
                // Also reached when the stored version is higher than dbVersion; then no schema
                // work runs and the stamp is just overwritten.
                this.database.setVersion(dbVersion);
                this.database.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.error(LOG_TAG, "create or upgrade database " + dbPath + " error: " + e);
            } finally {
                database.endTransaction();
            }
        }
    }

}
