/*
 * Wraps a cursor so that getCount, moveToPosition, moveToFirst and moveToNext go through retry,
 * which repeats an operation that throws a lock-related SQLiteException. wrap is the only way to
 * create one, since the constructor is private.
 */
package com.netease.nimlib.database.sqlite;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteException;

import com.netease.nimlib.log.Logger;

/**
 * 查询结果包装：SQLite 游标在首次移动时才真正执行查询，这里对移动和计数同样按“lock”错误重试三次
 */
final class CursorProxy extends CursorWrapper {

    private static final String LOG_TAG = "db";

    private interface Op {
        boolean run();
    }

    private CursorProxy(Cursor cursor) {
        super(cursor);
    }

    /**
     * null 原样返回
     */
    static Cursor wrap(Cursor cursor) {
        return cursor == null ? null : new CursorProxy(cursor);
    }

    /**
     * Makes at most three attempts. The first success returns at once, a non-lock exception stops
     * the loop and is rethrown, and after three lock failures the last one is rethrown. For
     * example, locked, locked, then success returns the third result.
     */
    private boolean retry(Op op) {
        SQLiteException last = null;
        for (int i = 0; i < 3; ++i) {
            try {
                return op.run();
            } catch (SQLiteException e) {
                last = e;
                if (!SqlExecutor.isLockedException(e)) {
                    break;
                }
                Logger.warn(LOG_TAG, "locked");
            }
        }
        throw last;
    }

    @Override
    public int getCount() {
        // A one-element array carries the count out of the anonymous Op, whose run must return a
        // boolean.
        final int[] count = new int[1];
        retry(new Op() {
            @Override
            public boolean run() {
                count[0] = CursorProxy.super.getCount();
                return true;
            }
        });
        return count[0];
    }

    @Override
    public boolean moveToPosition(final int position) {
        return retry(new Op() {
            @Override
            public boolean run() {
                return CursorProxy.super.moveToPosition(position);
            }
        });
    }

    @Override
    public boolean moveToFirst() {
        return retry(new Op() {
            @Override
            public boolean run() {
                return CursorProxy.super.moveToFirst();
            }
        });
    }

    @Override
    public boolean moveToNext() {
        return retry(new Op() {
            @Override
            public boolean run() {
                return CursorProxy.super.moveToNext();
            }
        });
    }
}
