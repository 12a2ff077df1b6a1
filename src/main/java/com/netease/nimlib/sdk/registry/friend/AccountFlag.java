/*
 * Pairs an account string with a boolean flag, both set once in the constructor.
 */
package com.netease.nimlib.sdk.registry.friend;

public class AccountFlag {
    private boolean enabled;
    private String account;

    public AccountFlag(String account, boolean enabled) {
        this.account = account;
        this.enabled = enabled;
    }
}
