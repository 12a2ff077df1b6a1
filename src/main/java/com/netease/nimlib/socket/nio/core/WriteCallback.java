package com.netease.nimlib.socket.nio.core;

/**
 * 一次写入的结果通知，在事件轮询线程上调用
 */
public interface WriteCallback {

    void onSuccess();

    /**
     * @param e 失败原因，可能为 null
     */
    void onFailure(Exception e);
}
