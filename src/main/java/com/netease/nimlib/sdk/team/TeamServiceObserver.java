package com.netease.nimlib.sdk.team;

/**
 * 群相关事件的观察接口，类名用作事件键的前缀
 */
public interface TeamServiceObserver {
}
