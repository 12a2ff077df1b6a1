/*
 * A mutable holder for one account id; setId stores any value, null included.
 */
package com.netease.nimlib.b;

/**
 * 最近会话列表中的一个账号
 */
public final class AccountInfo {

    private String id;

    public final void setId(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }
}
