/*
 * Handles three kinds of successful receipt packets, chosen by runtime type. A ReadPacket confirms
 * a read receipt this client sent; it is stored in send_receipt_record and the receipt cache, then
 * forwarded. HistoryPacket and ReceiptSyncPacket carry receipts from the other side, and both end
 * in notifyReceipts. That method writes message_receipt, refreshes the receipt cache and posts an
 * observeMessageReceipt event. Failed packets and other packet types are ignored.
 */
package com.netease.nimlib.handler.status;

import android.database.Cursor;

import com.netease.nimlib.biz.SyncTimeManager;
import com.netease.nimlib.biz.handler.MessageHandler;
import com.netease.nimlib.biz.request.message.SendReceiptRequest;
import com.netease.nimlib.biz.response.Packet;
import com.netease.nimlib.biz.response.message.HistoryPacket;
import com.netease.nimlib.biz.response.message.ReadPacket;
import com.netease.nimlib.biz.response.message.ReceiptSyncPacket;
import com.netease.nimlib.database.DatabaseManager;
import com.netease.nimlib.database.base.SqlEscaper;
import com.netease.nimlib.event.EventNotifier;
import com.netease.nimlib.message.MessageCache;
import com.netease.nimlib.message.ReceiptCache;
import com.netease.nimlib.message.ReceiptInfo;
import com.netease.nimlib.sdk.message.MessageCallback;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 处理消息回执
 */
public final class MessageReceiptHandler extends MessageHandler {

    @Override
    public void handle(Packet packet) {
        if (packet.isSuccess()) {
            if (packet instanceof ReadPacket) { // 主动已读回调
                // Recovers the request behind this response, to get the session id and the
                // timestamp that was sent.
                SendReceiptRequest request = (SendReceiptRequest) buildRequest(packet);
                ReadPacket p = (ReadPacket) packet;
                // Stores the smaller of the sent timestamp and the packet time; for example, 1000
                // sent and 950 returned stores 950.
                MessageReceipt info = new MessageReceipt(request.getSessionId(),
                        Math.min(request.getTimestamp(), p.getTime()));

                // 持久化同步最大发送已读回执
                StringBuilder sql = new StringBuilder();
                sql.append("INSERT OR REPLACE INTO send_receipt_record (session_id,time) values ('");
                // The session id is escaped before it is placed between single quotes; the time is
                // a number and is appended as it is.
                sql.append(SqlEscaper.escape(info.getSessionId()));
                sql.append("','").append(info.getTime()).append("')");
                DatabaseManager.getInstance().getDatabase().execSQL(sql.toString());
                ReceiptCache.Holder.INSTANCE.update(info);
                // 继续通知上层
                forward(packet, null);
            } else if (packet instanceof HistoryPacket) { // 被动接收已读回调
                HistoryPacket p = (HistoryPacket) packet;

                // 从数据库查询消息是否存在于本地，如果存在，取得消息的时间进行判断
                String sessionId = p.getSessionId();
                String uuid = p.getUuid();
                long millis = p.getTime();

                StringBuilder sql = new StringBuilder();
                // Looks up the local copy of the message by uuid, so its stored time can be used.
                sql.append("SELECT time FROM msghistory where uuid='");
                sql.append(SqlEscaper.escape(uuid)).append("'");
                Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(sql.toString());
                long localTime = 0;
                // Only the first row is read; with no row or a null cursor, localTime stays 0.
                if (cursor != null && cursor.moveToNext()) {
                    localTime = cursor.getLong(0);
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                // A missing or non-positive local time falls back to the packet time, so both
                // times in the receipt are then equal.
                if (localTime <= 0) {
                    localTime = millis;
                }
                ReceiptInfo info = new ReceiptInfo(sessionId, localTime, millis);
                List<ReceiptInfo> list = new ArrayList<>(1);
                list.add(info);
                notifyReceipts(list);
            } else if (packet instanceof ReceiptSyncPacket) { // 未读状态更新通知
                handleReadState((ReceiptSyncPacket) packet);
            }
        }
    }

    /**
     * Keeps a received receipt only when it is newer than the locally known one. With no local
     * entry for the session, or with a larger maxTime, its time is set to its maxTime; an equal or
     * older maxTime drops it. Example: against a local maxTime of 500, an incoming 600 is kept
     * with time 600 and an incoming 500 is dropped.
     */
    private static void handleReadState(ReceiptSyncPacket p) {
        List<ReceiptInfo> receipts = p.getReceipts();
        List<ReceiptInfo> actual = new ArrayList<>(receipts.size());

        // 读取信息时进行判断最新的消息状态
        List<String> sessionIds = new ArrayList<>(receipts.size());
        for (ReceiptInfo receipt : receipts) {
            sessionIds.add(receipt.sessionId);
        }
        // Local receipts for all sessions are fetched in one call before the loop.
        Map<String, ReceiptInfo> locals = MessageCache.queryReceipts(sessionIds);

        for (ReceiptInfo info : receipts) {
            if (locals.containsKey(info.sessionId)) {
                if (info.maxTime > locals.get(info.sessionId).maxTime) {
                    info.time = info.maxTime;
                } else {
                    continue;
                }
            } else {
                info.time = info.maxTime;
            }
            actual.add(info);
        }

        // 通知上层，并保存到数据库
        notifyReceipts(actual);

        // The sync time is updated for the packet's session ids even when every receipt was
        // dropped.
        SyncTimeManager.updateSyncTime(p.getSessionIds());
    }

    // 通知上层已读通知，并写入数据库
    private static void notifyReceipts(List<ReceiptInfo> receipts) {
        // An empty list does nothing; no event is posted.
        if (!receipts.isEmpty()) {
            StringBuilder sql = new StringBuilder();
            // Builds INSERT OR REPLACE ... SELECT statements whose rows are joined by union
            // select; for example, two receipts give " select 'a','1','2' union select
            // 'b','3','4'".
            for (int i = 0; i < receipts.size(); i++) {
                ReceiptInfo info = receipts.get(i);
                if (sql.length() == 0) {
                    sql.append(" select '");
                } else {
                    sql.append(" union select '");
                }
                sql.append(SqlEscaper.escape(info.sessionId))
                        .append("','")
                        .append(info.time)
                        .append("','")
                        .append(info.maxTime)
                        .append("'");
                // Once the rows pass 10000 characters, the statement runs and a new one starts, so
                // a long list is written in several statements. The check runs after appending, so
                // a chunk can exceed the limit by one row.
                if (sql.length() > 10000) {
                    DatabaseManager.getInstance().getDatabase().execSQL("INSERT OR REPLACE INTO message_receipt (session_id,time,max_time)" + sql);
                    sql = new StringBuilder();
                }
            }
            // Writes the rows left after the last flush.
            if (sql.length() > 0) {
                DatabaseManager.getInstance().getDatabase().execSQL("INSERT OR REPLACE INTO message_receipt (session_id,time,max_time)" + sql);
            }

            // The cache is updated after the database writes, with the full list.
            ReceiptCache.Holder.INSTANCE.save(receipts);
            // 上层通知
            List<MessageReceipt> read = receipts.isEmpty() ? null : new ArrayList<MessageReceipt>(receipts.size());
            if (read != null) {
                for (ReceiptInfo info : receipts) {
                    read.add(new MessageReceipt(info.sessionId, info.time));
                }
            }
            // Each posted receipt carries the session id and the time field, not maxTime.
            EventNotifier.post(MessageCallback.class.getSimpleName() + "/observeMessageReceipt", read);
        }
    }

}
