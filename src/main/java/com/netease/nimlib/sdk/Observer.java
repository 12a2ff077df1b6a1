/*
 * Single-method callback that receives each event of type T.
 */
package com.netease.nimlib.sdk;

/**
 * 事件观察者
 */
public interface Observer<T> {
    void onEvent(T t);
}
