/*
 * Forwards every Database operation to one wrapped Database, so subclasses such as the message and
 * cache stores only choose the file and schema. All overrides are final, so subclasses cannot
 * change how calls reach the backend. Open state and transactions live entirely in the wrapped
 * object.
 */
package com.netease.nimlib.database.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Database代理类
 */
public class DatabaseDelegate extends Database {

    /**
     * Set once in the constructor and dereferenced by every method, so it must be non-null before
     * open or any other call.
     */
    private final Database database;

    public DatabaseDelegate(Database database) {
        this.database = database;
    }

    @Override
    public final long insert(String tableName, String nullColumnHack, ContentValues values) {
        return database.insert(tableName, nullColumnHack, values);
    }

    @Override
    public final void execSQL(String sql) {
        database.execSQL(sql);
    }

    @Override
    public final void execSQL(String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }

    @Override
    public final boolean isOpen() {
        return database.isOpen();
    }

    @Override
    public final boolean open(Context context, String database, String hrz, TableDefinition[] tables, int dbVersion) {
        return this.database.open(context, database, hrz, tables, dbVersion);
    }

    @Override
    public final Cursor rawQuery(String sql) {
        return database.rawQuery(sql);
    }

    @Override
    public final Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    @Override
    public final void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public final void endTransaction() {
        database.endTransaction();
    }

    @Override
    public final void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public final void close() {
        database.close();
    }
}
