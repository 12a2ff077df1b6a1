package com.netease.nimlib.sdk.c.a;

/**
 * 设置项
 */
public interface Settings {
}
