/*
 * Parses JSON text into plain Java collections. The string entry point parses a top-level object,
 * and toMap and toValue recurse through it, turning each nested object into a HashMap and each
 * array into an ArrayList.
 */
package com.netease.nimlib.friend;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON 文本转为 Map：嵌套对象转为 Map，数组转为 List；空文本或无法解析时为 null
 */
public final class JsonHelper {

    public static Map<String, Object> toMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            // Any parse failure, including text whose top level is an array such as [1], returns
            // null rather than throwing.
            return null;
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes Java null, and other values pass through as org.json parsed
        // them. For example, {"a":[1,{"b":null}]} yields a=[1, {b=null}].
        return value == JSONObject.NULL ? null : value;
    }
}
