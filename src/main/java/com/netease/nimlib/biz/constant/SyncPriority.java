/*
 * With a single constant, every queued request goes out in submission order.
 */
package com.netease.nimlib.biz.constant;

/**
 * 请求发送优先级：连接未建立时排队的请求按此顺序发出
 */
public enum SyncPriority {
    NORMAL
}
