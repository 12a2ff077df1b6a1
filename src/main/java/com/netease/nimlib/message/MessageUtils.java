/*
 * Steps for handling a batch of received messages, as static helpers over MessageCache, the
 * message memory cache and the database. collectSkipIds finds uuids that already have a revoke
 * record. filterMessages or splitGroup then drop or separate those messages. updateSendStatus,
 * updateSessionCache and removeFromCache keep stored rows and the memory cache in line with the
 * batch. updateRevoked rewrites a recent session whose last message was revoked.
 */
package com.netease.nimlib.message;

import android.text.TextUtils;

import com.netease.nimlib.NimConfig;
import com.netease.nimlib.cache.memory.primary.PrimaryMemoryCache;
import com.netease.nimlib.database.base.Database;
import com.netease.nimlib.database.DatabaseManager;
import com.netease.nimlib.protocol.record.TaggedRecord;
import com.netease.nimlib.sdk.message.constant.MessageStatus;
import com.netease.nimlib.sdk.message.constant.MessageType;
import com.netease.nimlib.sdk.message.model.IMMessage;
import com.netease.nimlib.session.IMMessageInfo;
import com.netease.nimlib.session.SessionResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 收到的消息的处理：跳过已撤回的、更新发送状态和会话内存缓存、按会话分组、撤回后的更新
 */
public final class MessageUtils {

    /**
     * 撤回后会话最后一条消息显示的文案
     */
    static final String REVOKED_TEXT = "撤回了一条消息";

    /**
     * 一个会话的消息分为保留的和跳过的
     */
    public static final class GroupResult {
        /**
         * Messages whose uuid is not in the skip set, in input order.
         */
        public List<IMMessageInfo> messages = new ArrayList<>();
        /**
         * Messages whose uuid is in the skip set, in input order.
         */
        public List<IMMessageInfo> skipped = new ArrayList<>();

        public boolean hasMessages() {
            return !messages.isEmpty();
        }

        public boolean hasSkipped() {
            return !skipped.isEmpty();
        }
    }

    /**
     * 要跳过的消息：已有撤回记录的uuid
     */
    public static Set<String> collectSkipIds(List<IMMessageInfo> messages) {
        // Each uuid goes through getRevokeRecord, so uncached ones cost one database query each.
        Set<String> ids = new HashSet<>();
        for (IMMessageInfo message : messages) {
            if (!TextUtils.isEmpty(MessageCache.getRevokeRecord(message.getUuid()))) {
                ids.add(message.getUuid());
            }
        }
        return ids;
    }

    /**
     * Keeps input order; the result list is new and the input is not changed.
     */
    public static List<IMMessageInfo> filterMessages(List<IMMessageInfo> messages, Set<String> skipIds) {
        List<IMMessageInfo> kept = new ArrayList<>(messages.size());
        for (IMMessageInfo message : messages) {
            if (!skipIds.contains(message.getUuid())) {
                kept.add(message);
            }
        }
        return kept;
    }

    /**
     * 自己在其他端发出的消息，本地已存的标为发送成功
     */
    public static void updateSendStatus(List<TaggedRecord> records) {
        Database db = DatabaseManager.getInstance().getDatabase();
        String account = NimConfig.getAccount();
        if (db == null || account == null) {
            return;
        }
        for (TaggedRecord record : records) {
            // Only records sent from the logged-in account are touched, matched by the client id
            // in tag 11. A uuid with no stored row updates nothing.
            if (account.equals(record.getString(2))) {
                db.execSQL("UPDATE msghistory SET status=? WHERE uuid=?",
                        new Object[]{MessageStatus.success.getValue(), record.getString(11)});
            }
        }
    }

    /**
     * 放入会话内存缓存
     */
    public static void updateSessionCache(List<IMMessageInfo> messages) {
        for (IMMessageInfo message : messages) {
            PrimaryMemoryCache.getInstance().put(message);
        }
    }

    public static GroupResult splitGroup(ArrayList<IMMessageInfo> messages, Set<String> skipIds) {
        GroupResult result = new GroupResult();
        for (IMMessageInfo message : messages) {
            // A null skip set puts every message into messages and none into skipped.
            if (skipIds != null && skipIds.contains(message.getUuid())) {
                result.skipped.add(message);
            } else {
                result.messages.add(message);
            }
        }
        return result;
    }

    /**
     * 漫游消息已在其他端看过，最近会话的未读数为0
     */
    public static SessionResult toRecentSession(IMMessageInfo last) {
        return new SessionResult(last, 0);
    }

    /**
     * Only the memory entries are dropped; database rows stay.
     */
    public static void removeFromCache(List<IMMessageInfo> messages) {
        for (IMMessageInfo message : messages) {
            PrimaryMemoryCache.getInstance().remove(message.getUuid());
        }
    }

    /**
     * 撤回的消息若是最近会话（lastMsg）的最后一条，最近会话改为撤回提醒
     */
    public static void updateRevoked(IMMessage message) {
        Database db = DatabaseManager.getInstance().getDatabase();
        if (db != null) {
            // The row changes only when its messageId equals the revoked uuid, so a session whose
            // last message is newer than the revoked one keeps its text.
            db.execSQL("UPDATE lastMsg SET msgtype=?, content=? WHERE uid=? AND messageId=?",
                    new Object[]{MessageType.tip.getValue(), REVOKED_TEXT, message.getSessionId(), message.getUuid()});
        }
    }
}
