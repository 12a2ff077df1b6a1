package com.netease.nimlib.sdk.auth;

/**
 * 登录相关事件的观察接口，类名用作事件键的前缀
 */
public interface AuthServiceObserver {
}
