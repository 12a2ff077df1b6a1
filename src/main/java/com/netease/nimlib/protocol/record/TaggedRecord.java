/*
 * Stores protocol attributes as strings in a public SparseArray keyed by tag. Typed getters parse
 * on read and setInt formats on write, while tagAt and valueAt walk the entries by index in
 * ascending tag order.
 */
package com.netease.nimlib.protocol.record;

import android.util.SparseArray;

/**
 * 协议属性记录：数字 tag 到字符串值的映射，按 tag 升序保存。
 * 数值字段以十进制字符串存放，读取时解析；缺少的 tag 读作 null 或 0。
 */
public final class TaggedRecord {

    public final SparseArray<String> values = new SparseArray<>();

    public TaggedRecord() {
    }

    public final void put(int tag, String value) {
        values.put(tag, value);
    }

    /**
     * 第 index 个属性的 tag
     */
    public final int tagAt(int index) {
        return values.keyAt(index);
    }

    /**
     * 第 index 个属性的值
     */
    public final String valueAt(int index) {
        return values.valueAt(index);
    }

    public final String getString(int tag) {
        return values.get(tag);
    }

    public final int getInt(int tag) {
        String value = values.get(tag);
        if (value == null || value.length() == 0) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed first. Any text that is not a whole int, even one
            // past int range, gives 0: " 42 " gives 42, while "4.2" and "3000000000" give 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public final long getLong(int tag) {
        String value = values.get(tag);
        if (value == null || value.length() == 0) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * 是否含有该 tag
     */
    public final boolean has(int tag) {
        // Also true for a tag stored with a null value, where getString still returns null.
        return values.indexOfKey(tag) >= 0;
    }

    public final void setInt(int tag, int value) {
        put(tag, String.valueOf(value));
    }
}
