/*
 * Abstract contract for a storage backend. Callers open it once with a path, table definitions and
 * version, then run inserts, statements and queries, optionally wrapped in beginTransaction,
 * setTransactionSuccessful and endTransaction.
 */
package com.netease.nimlib.database.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * 数据库相关接口定义
 */
public abstract class Database {

    public abstract long insert(String tableName, String nullColumnHack, ContentValues values);

    public abstract void execSQL(String sql);

    /**
     * bindArgs fill the ? placeholders of sql.
     */
    public abstract void execSQL(String sql, Object[] bindArgs);

    public abstract boolean isOpen();

    /**
     * The result tells whether the backend is usable afterwards. The sqlite backend returns false
     * when the file could not be opened.
     */
    public abstract boolean open(Context context, String database, String hrz, TableDefinition[] tables, int dbVersion);

    public abstract Cursor rawQuery(String sql);

    public abstract Cursor rawQuery(String sql, String[] selectionArgs);

    public abstract void beginTransaction();

    public abstract void endTransaction();

    public abstract void setTransactionSuccessful();

    public abstract void close();
}
