/*
 * Reads a JSON value as text, or null when the object, the key or the value is absent.
 */
package com.netease.nimlib.util;

import org.json.JSONObject;

/**
 * JSON取值
 */
public final class JsonUtil {

    /**
     * 以字符串取值（数字、布尔转为文本）；缺少或为null时为null
     */
    public static String getString(JSONObject object, String key) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return null;
        }
        // optString turns numbers and booleans into text, e.g. 3 into "3".
        return object.optString(key);
    }
}
