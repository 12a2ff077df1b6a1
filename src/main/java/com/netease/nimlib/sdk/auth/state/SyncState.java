package com.netease.nimlib.sdk.auth.state;

/**
 * 同步状态
 */
public enum SyncState {
    /**
     * 未开始
     */
    NO_BEGIN,
    /**
     * 正在同步
     */
    BEGIN_SYNC,
    /**
     * 同步完成
     */
    SYNC_COMPLETED
}
