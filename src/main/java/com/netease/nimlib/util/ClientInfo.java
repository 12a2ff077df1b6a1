/*
 * Makes client message ids from random UUIDs, dropping the four hyphens to leave 32 hex
 * characters.
 */
package com.netease.nimlib.util;

import java.util.UUID;

/**
 * 客户端信息
 */
public final class ClientInfo {

    /**
     * 客户端消息ID：32位无连字符的随机UUID
     */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
