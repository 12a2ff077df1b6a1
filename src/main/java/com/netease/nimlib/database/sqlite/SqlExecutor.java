/*
 * Runs inserts and raw queries on an SQLiteDatabase with a bounded retry. There are up to three
 * attempts, repeated only while the failure is a SQLiteException that isLockedException treats as
 * a lock. Failures are logged and swallowed: callers get -1 from an insert, or the wrapped result
 * of a null cursor from a query.
 */
package com.netease.nimlib.database.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.netease.nimlib.log.Logger;

public final class SqlExecutor {

    private static final String LOG_TAG = "db";

    /**
     * 调用{@link SQLiteDatabase#insert(String, String, ContentValues)}执行插入操作，失败重试
     */
    public static long insertWithRetry(SQLiteDatabase sqLiteDatabase, String tableName, String nullColumnHack, ContentValues values) {
        // -1 stays if no attempt succeeds, matching SQLiteDatabase.insert's own failure value.
        long result = -1L;
        for (int i = 0; i < 3; ++i) {
            boolean needRetry = false;
            try {
                result = sqLiteDatabase.insert(tableName, nullColumnHack, values);
                // Leaves on success; the retry check below runs only after an exception.
                break;
            } catch (SQLiteException e) {
                e.printStackTrace();
                Logger.info(LOG_TAG, "exec sql exception: " + e);
                needRetry = isLockedException(e);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Attempts run back to back with no wait between them.
            if (needRetry) {
                Logger.warn(LOG_TAG, "locked");
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * 调用{@link SQLiteDatabase#rawQuery(String, String[])}执行查询操作，失败重试
     */
    public static final Cursor rawQueryWithRetry(SQLiteDatabase sqLiteDatabase, String sql) {
        return rawQueryWithRetry(sqLiteDatabase, sql, null);
    }

    /**
     * selectionArgs fill the ? placeholders of sql.
     */
    public static final Cursor rawQueryWithRetry(SQLiteDatabase sqLiteDatabase, String sql, String[] selectionArgs) {
        Cursor cursor = null;
        for (int i = 0; i < 3; ++i) {
            boolean needRetry = false;
            try {
                cursor = sqLiteDatabase.rawQuery(sql, selectionArgs);
                break;
            } catch (SQLiteException e) {
                e.printStackTrace();
                Logger.info(LOG_TAG, "exec sql exception: " + e);
                needRetry = isLockedException(e);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (needRetry) {
                Logger.warn(LOG_TAG, "locked");
            } else {
                break;
            }
        }
        // Every result goes through CursorProxy.wrap, including null after failed attempts.
        return CursorProxy.wrap(cursor);
    }

    /**
     * 判断SQLiteException是否由“lock”导致
     */
    public static final boolean isLockedException(SQLiteException e) {

        boolean needRetry = false;
        String exceptionMessage = e.getMessage();
        if (!TextUtils.isEmpty(exceptionMessage)) {
            // A plain substring check: any message containing "lock", such as "database is
            // locked", counts. Null or empty messages never do.
            if (exceptionMessage.contains("lock")) {
                needRetry = true;
            }
        }
        return needRetry;
    }

}
