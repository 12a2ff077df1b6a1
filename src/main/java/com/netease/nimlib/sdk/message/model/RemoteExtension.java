/*
 * A HashMap of extension keys to values, created either empty or as a copy of another map's
 * entries.
 */
package com.netease.nimlib.sdk.message.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息的远程扩展字段，以JSON形式随消息发送
 */
public class RemoteExtension extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    public RemoteExtension() {
    }

    public RemoteExtension(Map<String, Object> values) {
        super(values);
    }
}
