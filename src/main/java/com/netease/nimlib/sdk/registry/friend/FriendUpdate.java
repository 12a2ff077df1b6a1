/*
 * Holds one batch of friend changes: friend entries that were added or updated, and the accounts
 * of deleted friends. Both lists are filled only in the constructors.
 */
package com.netease.nimlib.sdk.registry.friend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 好友更新内容
 */
public class FriendUpdate implements Serializable {

    /**
     * 增加/更新的好友信息列表
     */
    private List<FriendInfo> updatedFriends = new ArrayList<>();
    /**
     * 删除的好友信息列表
     */
    private List<String> deletedFriends = new ArrayList<>();

    /**
     * A null argument is skipped, so either list may stay empty.
     */
    public FriendUpdate(FriendInfo friendInfo, String deleted) {
        if (friendInfo != null) {
            updatedFriends.add(friendInfo);
        }
        if (deleted != null) {
            deletedFriends.add(deleted);
        }
    }

    /**
     * Copies the elements of the given lists; a null or empty list leaves the matching list empty.
     */
    public FriendUpdate(List<FriendInfo> updated, List<String> deleted) {
        if (updated != null && !updated.isEmpty()) {
            updatedFriends.addAll(updated);
        }
        if (deleted != null && !deleted.isEmpty()) {
            deletedFriends.addAll(deleted);
        }
    }
}
