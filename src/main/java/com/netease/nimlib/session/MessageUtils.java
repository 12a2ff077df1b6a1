/*
 * Static helpers that convert message fields to and from JSON text, turning any conversion failure
 * into null. prepareForNotify rewrites the local text of text messages in place.
 */
package com.netease.nimlib.session;

import android.text.TextUtils;

import com.netease.nimlib.NimConfig;
import com.netease.nimlib.friend.JsonHelper;
import com.netease.nimlib.sdk.message.CustomTextProvider;
import com.netease.nimlib.sdk.message.constant.MessageType;
import com.netease.nimlib.sdk.message.model.RemoteExtension;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息字段的JSON转换及通知前的预处理
 */
public final class MessageUtils {

    /**
     * Returns null when the map can't be written.
     */
    public static String toJson(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        try {
            // Values are converted by JSONObject's own rules. Any exception becomes null, so a
            // caller cannot tell a failure from a null map.
            return new JSONObject(map).toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(RemoteExtension extension) {
        // The cast picks the Map overload; without it the call would resolve to this same method
        // and recurse without end.
        return toJson((Map<String, Object>) extension);
    }

    /**
     * 账号列表写为JSON数组，null为null
     */
    public static String encodeData(List<String> data) {
        // For example, a list of a and b becomes ["a","b"].
        return data == null ? null : new JSONArray(data).toString();
    }

    /**
     * encodeData的逆操作，空串或无法解析时为null
     */
    public static List<String> decodeData(String data) {
        // An empty string gives null, but "[]" gives an empty list, so callers must handle both.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(data);
            List<String> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * JSON对象转Map（见JsonHelper）；空串或无法解析时为null
     */
    public static Map<String, Object> parseMap(String json) {
        return JsonHelper.toMap(json);
    }

    public static RemoteExtension parseRemoteExtension(String json) {
        Map<String, Object> map = parseMap(json);
        return map == null ? null : new RemoteExtension(map);
    }

    public static MessageType toMessageType(int value) {
        return MessageType.fromValue(value);
    }

    /**
     * 通知上层前，文本消息经应用设置的CustomTextProvider解密，明文放入localText
     */
    public static void prepareForNotify(List<IMMessageInfo> messages) {
        // This provider is the sdk.message type held in messageTextProvider, not the ticker
        // provider held in textProvider.
        CustomTextProvider provider = NimConfig.getOptions().messageTextProvider;
        if (provider == null || messages == null) {
            return;
        }
        for (IMMessageInfo message : messages) {
            // Only text messages are touched. Each one's local text is replaced by whatever decode
            // returns, null included.
            if (message.getMessageType() == MessageType.text) {
                message.setLocalText(provider.decode(message.getContent(false), message));
            }
        }
    }
}
