package com.netease.nimlib.sdk;

/**
 * 异步调用的结果回调
 */
public interface RequestCallback<T> {
    /**
     * 结果码200
     */
    void onSuccess(T result);

    /**
     * 其他结果码
     */
    void onFailed(int code);

    /**
     * 调用中出现异常
     */
    void onException(Throwable exception);
}
