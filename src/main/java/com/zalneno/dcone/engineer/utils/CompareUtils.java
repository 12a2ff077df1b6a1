/*
 * Compares dotted version strings numerically, segment by segment, using only the leading digits
 * of each segment.
 */
package com.zalneno.dcone.engineer.utils;

/**
 * 版本号比较
 */
public class CompareUtils {

    /**
     * 按点分段逐段比较版本号（如 "1.2.10" 与 "1.3"），缺的段按 0 计。
     *
     * @return v1 小于 v2 时 -1，相等 0，大于 1
     */
    public static int compareStr(String v1, String v2) {
        // Null counts as having no segments, so null compares equal to "0" and to "".
        String[] a = v1 == null ? new String[0] : v1.trim().split("\\.");
        String[] b = v2 == null ? new String[0] : v2.trim().split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            // Missing segments count as 0, so "1.0" equals "1" and "1.2.10" is less than "1.3"
            // because 2 < 3.
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /** 一段里开头的数字，如 "3beta" 取 3 */
    private static long number(String part) {
        long value = 0;
        // Stops at the first non-digit, so "3beta" gives 3 and "beta" gives 0. The 18-digit cap
        // keeps the value within a long.
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)) && i < 18; i++) {
            value = value * 10 + (part.charAt(i) - '0');
        }
        return value;
    }
}
