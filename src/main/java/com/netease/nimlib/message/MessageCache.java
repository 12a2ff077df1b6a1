/*
 * Stores and reads messages, revoke marks and read receipts in the database. Each single-uuid read
 * tries a memory cache first, falls back to a one-row query and fills the cache on a hit. Writes
 * go to the database, and removeMessage and markRevoked also update the matching memory cache.
 * COLUMNS fixes one column order that the insert in putAll and the index-based reads in fromCursor
 * both depend on. Every method re-fetches the database from DatabaseManager and does nothing when
 * it is null.
 */
package com.netease.nimlib.message;

import android.database.Cursor;

import com.netease.nimlib.cache.memory.primary.PrimaryMemoryCache;
import com.netease.nimlib.cache.memory.secondary.SecondaryMemoryCache;
import com.netease.nimlib.database.base.Database;
import com.netease.nimlib.database.DatabaseManager;
import com.netease.nimlib.sdk.message.constant.AttachStatus;
import com.netease.nimlib.sdk.message.constant.MessageDirection;
import com.netease.nimlib.sdk.message.constant.MessageStatus;
import com.netease.nimlib.sdk.message.constant.SessionType;
import com.netease.nimlib.session.IMMessageInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息库：消息库的msghistory表（消息）、revoke_message表（已撤回的uuid）和message_receipt表（收到的已读回执）。
 * 读取时先查内存缓存（PrimaryMemoryCache为消息，SecondaryMemoryCache为撤回记录）。库未打开时读到空，写入被忽略。
 */
public final class MessageCache {

    /**
     * The order here must match both the 17 placeholders and argument order in putAll and the
     * column indexes in fromCursor; adding or moving a column means changing all three.
     */
    private static final String COLUMNS = "uuid,serverid,time,content,msgtype,sessiontype,id,fromid,direct,status,status2,"
            + "remoteext,push,payload,config,teamext,updatetime";

    /**
     * Fetched on every call rather than kept, so a database closed or switched since the last call
     * is picked up.
     */
    private static Database db() {
        return DatabaseManager.getInstance().getDatabase();
    }

    /**
     * 保存消息，同uuid的覆盖
     */
    public static void putAll(List<IMMessageInfo> messages) {
        Database db = db();
        if (db == null || messages.isEmpty()) {
            return;
        }
        // INSERT OR REPLACE means a second message with the same uuid replaces the stored row
        // instead of failing.
        String sql = "INSERT OR REPLACE INTO msghistory (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // The whole batch is one transaction: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls all of them back.
        db.beginTransaction();
        try {
            for (IMMessageInfo m : messages) {
                // Null session type, direction and message status are stored as None, Out and
                // sending. A message id that is not numeric is stored as NULL through serverId.
                db.execSQL(sql, new Object[]{m.getUuid(), serverId(m), m.getTime(), m.getContent(false), m.getStatus(),
                        m.getSessionType() == null ? SessionType.None.getValue() : m.getSessionType().getValue(),
                        m.getSessionId(), m.getFromAccount(),
                        m.getDirection() == null ? MessageDirection.Out.getValue() : m.getDirection().getValue(),
                        m.getMsgStatus() == null ? MessageStatus.sending.getValue() : m.getMsgStatus().getValue(),
                        m.getAttachStatus().getValue(), m.getRemoteExtension(), m.getPushContent(), m.getPushPayload(),
                        m.getCustomExtension(), m.getTeamExtension(), m.getUpdateTime()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void removeMessage(IMMessageInfo message) {
        // The memory entry is dropped first, so the message stops being returned even when the
        // database is closed.
        PrimaryMemoryCache.getInstance().remove(message.getUuid());
        Database db = db();
        if (db != null) {
            db.execSQL("DELETE FROM msghistory WHERE uuid=?", new Object[]{message.getUuid()});
        }
    }

    /**
     * 记下uuid已撤回，记录为撤回时的本地时间
     */
    public static void markRevoked(String uuid) {
        // The stored record is the local revoke time in milliseconds; the memory copy holds the
        // same number as text, so both paths return the same string.
        long now = System.currentTimeMillis();
        SecondaryMemoryCache.getInstance().put(uuid, String.valueOf(now));
        Database db = db();
        if (db != null) {
            db.execSQL("INSERT OR REPLACE INTO revoke_message (uuid,time) VALUES (?,?)", new Object[]{uuid, now});
        }
    }

    /**
     * 撤回记录（撤回时间的文本），未撤回时为null
     */
    public static String getRevokeRecord(String uuid) {
        // A uuid with no record is queried again on every call, because a miss is not cached.
        String record = SecondaryMemoryCache.getInstance().get(uuid);
        if (record == null) {
            Cursor cursor = query("SELECT time FROM revoke_message WHERE uuid=?", uuid);
            if (cursor != null) {
                // Only the first row is read; uuid is the key of the revoke table.
                if (cursor.moveToNext()) {
                    record = cursor.getString(0);
                    SecondaryMemoryCache.getInstance().put(uuid, record);
                }
                cursor.close();
            }
        }
        return record;
    }

    /**
     * 按uuid取消息，没有时为null
     */
    public static IMMessageInfo queryMessage(String uuid) {
        // A hit in the memory cache is returned as it is; the database row is not compared with
        // it.
        IMMessageInfo message = PrimaryMemoryCache.getInstance().get(uuid);
        if (message == null) {
            Cursor cursor = query("SELECT " + COLUMNS + " FROM msghistory WHERE uuid=?", uuid);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    message = fromCursor(cursor);
                    // The row read from the database is cached so later lookups of this uuid skip
                    // the query.
                    PrimaryMemoryCache.getInstance().put(message);
                }
                cursor.close();
            }
        }
        return message;
    }

    /**
     * 消息时间，没有该消息时为0
     */
    public static long getTimestamp(String uuid) {
        // A cached message answers from memory; otherwise only the time column is read, giving 0
        // for an unknown uuid or a closed database.
        IMMessageInfo message = PrimaryMemoryCache.getInstance().get(uuid);
        if (message != null) {
            return message.getTime();
        }
        long time = 0;
        Cursor cursor = query("SELECT time FROM msghistory WHERE uuid=?", uuid);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                time = cursor.getLong(0);
            }
            cursor.close();
        }
        return time;
    }

    /**
     * 消息状态（attachment为true时取附件状态）的编码，没有该消息时为0
     */
    public static int getStatus(String uuid, boolean attachment) {
        // Both branches return the same codes: the enum value in memory or the stored status or
        // status2 column.
        IMMessageInfo message = PrimaryMemoryCache.getInstance().get(uuid);
        if (message != null) {
            if (attachment) {
                return message.getAttachStatus().getValue();
            }
            // A cached message with no status gives 0, the same as an unknown uuid.
            return message.getMsgStatus() == null ? 0 : message.getMsgStatus().getValue();
        }
        int status = 0;
        // The column name is chosen from the flag in code, never taken from input, and only the
        // uuid is bound.
        Cursor cursor = query("SELECT " + (attachment ? "status2" : "status") + " FROM msghistory WHERE uuid=?", uuid);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                status = cursor.getInt(0);
            }
            cursor.close();
        }
        return status;
    }

    /**
     * 已保存的已读回执，按会话ID
     */
    public static Map<String, ReceiptInfo> queryReceipts(List<String> sessionIds) {
        Map<String, ReceiptInfo> result = new HashMap<>();
        Database db = db();
        if (db == null) {
            return result;
        }
        // SQLite binds at most 999 values per statement.
        for (int start = 0; start < sessionIds.size(); start += 500) {
            List<String> part = sessionIds.subList(start, Math.min(start + 500, sessionIds.size()));
            StringBuilder sql = new StringBuilder("SELECT session_id,time,max_time FROM message_receipt WHERE session_id IN (");
            for (int i = 0; i < part.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
            }
            sql.append(")");
            // One placeholder per id in the chunk, bound in the same order as the ids.
            Cursor cursor = db.rawQuery(sql.toString(), part.toArray(new String[0]));
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ReceiptInfo info = new ReceiptInfo(cursor.getString(0), cursor.getLong(1), cursor.getLong(2));
                    // Keyed by session id, so if a session has several rows the last one read
                    // wins.
                    result.put(info.sessionId, info);
                }
                cursor.close();
            }
        }
        return result;
    }

    private static Cursor query(String sql, String arg) {
        Database db = db();
        // Returns null instead of a cursor when the database is closed; every caller checks for
        // null.
        return db == null ? null : db.rawQuery(sql, new String[]{arg});
    }

    private static Long serverId(IMMessageInfo message) {
        try {
            // A non-numeric message id gives null instead of an exception, so the row is still
            // saved.
            return message.getMessageId() == null ? null : Long.valueOf(message.getMessageId());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 列的顺序同COLUMNS
     */
    private static IMMessageInfo fromCursor(Cursor c) {
        IMMessageInfo m = new IMMessageInfo();
        m.setUuid(c.getString(0));
        // A NULL server id leaves the message id unset, the inverse of serverId in putAll.
        if (!c.isNull(1)) {
            m.setMessageId(String.valueOf(c.getLong(1)));
        }
        m.setTime(c.getLong(2));
        m.setServerTime(c.getLong(2));
        // The type goes in before the content, which is parsed by type.
        m.setStatus(c.getInt(4));
        m.setContent(c.getString(3));
        int sessionType = c.getInt(5);
        // A stored value matching no SessionType leaves the session type unset.
        for (SessionType type : SessionType.values()) {
            if (type.getValue() == sessionType) {
                m.setSessionType(type);
            }
        }
        m.setSessionId(c.getString(6));
        m.setFromAccount(c.getString(7));
        // Any stored direction other than the In value reads back as Out, matching the Out default
        // used when saving.
        m.setDirection(c.getInt(8) == MessageDirection.In.getValue() ? MessageDirection.In : MessageDirection.Out);
        m.setMsgStatus(MessageStatus.fromValue(c.getInt(9)));
        m.setAttachStatus(AttachStatus.fromValue(c.getInt(10)));
        if (!c.isNull(11)) {
            m.setRemoteExtension(c.getString(11));
        }
        m.setPushContent(c.getString(12));
        m.setPushPayload(c.getString(13));
        if (!c.isNull(14)) {
            m.setCustomExtension(c.getString(14));
        }
        if (!c.isNull(15)) {
            m.setTeamExtension(c.getString(15));
        }
        m.setUpdateTime(c.getLong(16));
        return m;
    }
}
