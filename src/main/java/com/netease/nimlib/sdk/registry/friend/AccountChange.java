/*
 * Holds one batch of account changes as two lists, the accounts added and the accounts removed.
 * Both lists are filled only in the constructors, and the whole object is serializable.
 */
package com.netease.nimlib.sdk.registry.friend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 账号变更
 * 增加账号的列表和移除的列表
 */
public class AccountChange implements Serializable {
    /**
     * 增加的用户账号列表
     */
    private List<String> addedAccounts = new ArrayList<>();
    /**
     * 移除的用户账号列表
     */
    private List<String> removedAccounts = new ArrayList<>();

    /**
     * A null argument is skipped, so either list may stay empty.
     */
    public AccountChange(String account, String removed) {
        if (account != null) {
            addedAccounts.add(account);
        }
        if (removed != null) {
            removedAccounts.add(removed);
        }
    }

    /**
     * Copies the elements of the given lists; a null or empty list leaves the matching list empty.
     */
    public AccountChange(List<String> accounts, List<String> removed) {
        if (accounts != null && !accounts.isEmpty()) {
            addedAccounts.addAll(accounts);
        }
        if (removed != null && !removed.isEmpty()) {
            removedAccounts.addAll(removed);
        }
    }
}
