package com.netease.nimlib.m.d.b;

import android.util.SparseArray;

/**
 * 协议属性记录：数字 tag 到字符串值的映射，按 tag 升序保存。
 * 数值字段以十进制字符串存放，读取时解析；缺少的 tag 读作 null 或 0。
 * getString/getInt/getLong/setInt 是同一组访问方法的具名形式。
 */
public final class TaggedRecord {

    public final SparseArray<String> a = new SparseArray<>();

    public TaggedRecord() {
    }

    public final void a(int tag, String value) {
        a.put(tag, value);
    }

    /**
     * 第 index 个属性的 tag
     */
    public final int a(int index) {
        return a.keyAt(index);
    }

    /**
     * 第 index 个属性的值
     */
    public final String b(int index) {
        return a.valueAt(index);
    }

    public final String c(int tag) {
        return a.get(tag);
    }

    public final int d(int tag) {
        String value = a.get(tag);
        if (value == null || value.length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public final long e(int tag) {
        String value = a.get(tag);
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
    public final boolean f(int tag) {
        return a.indexOfKey(tag) >= 0;
    }

    public final String getString(int tag) {
        return c(tag);
    }

    public final int getInt(int tag) {
        return d(tag);
    }

    public final long getLong(int tag) {
        return e(tag);
    }

    public final void setInt(int tag, int value) {
        a(tag, String.valueOf(value));
    }
}
