/*
 * Stores a database version number and its SQL statements as given, and getSql returns that same
 * array. An empty statement list yields an empty array, which executes nothing.
 */
package com.netease.nimlib.database.base;

/**
 * 表的一个版本：引入它的数据库版本号，以及从上一版本变到这一版本的 SQL（首个版本为建表语句）
 */
public abstract class TableVersion {

    private final int dbVersion;
    private final String[] sql;

    protected TableVersion(int dbVersion, String... sql) {
        this.dbVersion = dbVersion;
        this.sql = sql;
    }

    public final int getDbVersion() {
        return dbVersion;
    }

    public final String[] getSql() {
        return sql;
    }
}
