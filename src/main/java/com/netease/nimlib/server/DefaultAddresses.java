/*
 * Holds the built-in primary and backup link server endpoints as host:port strings.
 */
package com.netease.nimlib.server;

/**
 * 未配置服务器地址时使用的内置地址
 */
final class DefaultAddresses {

    static final class Link {
        static final String address = "203.0.113.20:8080";
        static final String backupAddress = "203.0.113.21:8080";
    }
}
