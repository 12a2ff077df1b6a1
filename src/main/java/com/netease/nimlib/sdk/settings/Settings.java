package com.netease.nimlib.sdk.settings;

/**
 * 设置项
 */
public interface Settings {
}
