/*
 * Doubles single quotes for a quoted SQL literal: it's becomes it''s, and null gives empty.
 */
package com.netease.nimlib.database.base;

/**
 * sql语句字符串转义类
 */
public final class SqlEscaper {

    /**
     * Sql语句转义方法
     */
    public static String escape(String value) {
        return (value == null || value.length() == 0) ? "" : value.replace("'", "''");
    }
}
