/*
 * Pairs a table name with its versions in the order they were appended. addVersion returns this so
 * that calls can be chained, and getVersions hands out the live list.
 */
package com.netease.nimlib.database.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 一张表及其按升序排列的各个版本；依次执行各版本的 SQL 即得到该版本的表
 */
public final class TableDefinition {

    private final String table;
    private final List<TableVersion> versions = new ArrayList<>();

    public TableDefinition(String table) {
        this.table = table;
    }

    /**
     * 追加一个版本，其数据库版本号须高于已有的
     */
    public final TableDefinition addVersion(TableVersion version) {
        // The version number isn't checked here. Versions run in list order, so an ALTER appended
        // before its CREATE would run first.
        versions.add(version);
        return this;
    }

    public final String getTable() {
        return table;
    }

    public final List<TableVersion> getVersions() {
        return versions;
    }
}
