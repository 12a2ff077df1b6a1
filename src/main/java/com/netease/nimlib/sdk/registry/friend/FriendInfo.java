/*
 * Serializable marker type for friend entries; it declares no methods of its own.
 */
package com.netease.nimlib.sdk.registry.friend;

import java.io.Serializable;

public interface FriendInfo extends Serializable {
}
