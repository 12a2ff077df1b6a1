/*
 * Handles message revocation packets, chosen by runtime type. A RevokePacket answers this client's
 * own revoke request; on success the message is removed from the cache and marked revoked, and the
 * packet is forwarded either way. ReceiptPacket and StatusSyncPacket announce revocations from
 * elsewhere. For each of their records whose tag-10 string is not yet marked revoked, the cached
 * message or a placeholder is marked revoked and passed to notifyRevoke. For sync type 1, the
 * status sync also sends a request with the collected positive tag-6 ids.
 */
package com.netease.nimlib.handler.status;

import android.text.TextUtils;

import com.netease.nimlib.NimConfig;
import com.netease.nimlib.b.Dispatcher;
import com.netease.nimlib.biz.SyncTimeManager;
import com.netease.nimlib.biz.constant.SyncPriority;
import com.netease.nimlib.biz.handler.MessageHandler;
import com.netease.nimlib.biz.request.sync.SyncRequest;
import com.netease.nimlib.biz.response.Packet;
import com.netease.nimlib.biz.response.message.ReceiptPacket;
import com.netease.nimlib.biz.response.message.RevokePacket;
import com.netease.nimlib.biz.response.message.StatusSyncPacket;
import com.netease.nimlib.event.EventNotifier;
import com.netease.nimlib.protocol.record.TaggedRecord;
import com.netease.nimlib.message.MessageCache;
import com.netease.nimlib.message.MessageUtils;
import com.netease.nimlib.notification.NotificationHelper;
import com.netease.nimlib.sdk.message.MessageCallback;
import com.netease.nimlib.sdk.message.MessageFactory;
import com.netease.nimlib.sdk.message.constant.SessionType;
import com.netease.nimlib.sdk.message.model.IMMessage;
import com.netease.nimlib.session.IMMessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理对方撤回或撤回回执,以及撤回消息的漫游或同步通知
 */
public final class MessageStatusHandler extends MessageHandler {

    @Override
    public void handle(Packet packet) {
        if (packet instanceof RevokePacket) { // 主动撤回回执(撤回自己的)
            if (packet.isSuccess()) {
                // The request is rebuilt from the packet to get the revoked message; a null
                // message skips every cache change.
                com.netease.nimlib.biz.request.message.RevokeMessageRequest request = (com.netease.nimlib.biz.request.message.RevokeMessageRequest) buildRequest(packet);
                IMMessageInfo r = request.getMessage();
                if (r != null) {
                    MessageCache.removeMessage(r);
                    MessageCache.markRevoked(r.getUuid());
                    MessageUtils.updateRevoked(r);
                }
            }
            // Forwarding sits outside the success check, so failed revoke responses also reach the
            // upper layer.
            forward(packet, null);
        } else if (packet instanceof ReceiptPacket) { // 撤回通知
            ReceiptPacket receiptPacket = (ReceiptPacket) packet;
            String raw = receiptPacket.getRecord().getString(10);
            // A non-empty revoke record for the tag-10 string means it was already handled, so no
            // second tip or event is produced.
            if (TextUtils.isEmpty(MessageCache.getRevokeRecord(raw))) { // 防止重复撤回
                IMMessageInfo r = MessageCache.queryMessage(raw);
                if (r != null) {
                    MessageCache.removeMessage(r);
                } else {
                    // Not held locally: an empty placeholder carries the tip and event, as in the
                    // sync branch below.
                    TaggedRecord mr = receiptPacket.getRecord();
                    // A tag-1 value of 8 maps to Team, 7 to P2P, and anything else to None.
                    SessionType session = mr.getInt(1) == 8 ? SessionType.Team : (mr.getInt(1) == 7 ? SessionType.P2P : SessionType.None);
                    String sessionId = mr.getString(2);
                    String from = mr.getString(3);
                    // When the tag-2 id equals the logged-in account, the tag-3 sender id becomes
                    // the session id. For example, if tag 2 is the own account and tag 3 is "bob",
                    // the session is "bob".
                    sessionId = !TextUtils.isEmpty(sessionId) && sessionId.equals(NimConfig.getAccount()) ? from : sessionId;
                    // The placeholder takes its time from tag 14, so notifyRevoke places the tip
                    // at that time.
                    r = (IMMessageInfo) MessageFactory.createTimedMessage(sessionId, session, mr.getLong(14));
                    r.setFromAccount(from);
                }
                // Marked before notifying, so a repeat of the same packet is caught by the check
                // above.
                MessageCache.markRevoked(raw);
                // 调用处理撤回tip
                notifyRevoke(r);
            }
        } else if (packet instanceof StatusSyncPacket) { // 撤回通知(撤回其他端的或漫游离线消息的)
            StatusSyncPacket statusSyncPac = (StatusSyncPacket) packet;
            // The status time is updated before the records are processed, even if every record is
            // already marked revoked.
            SyncTimeManager.updateStatusTime(statusSyncPac.getSessionIds());
            List<TaggedRecord> lisMR = statusSyncPac.getRecords();
            List<IMMessage> lisIM = new ArrayList<>();
            List<Long> idList = new ArrayList<>();
            for (TaggedRecord mr : lisMR) {
                String idClient = mr.getString(10);
                if (TextUtils.isEmpty(MessageCache.getRevokeRecord(idClient))) {
                    // Only positive tag-6 ids are later sent in the request.
                    long id = mr.getLong(6);
                    long millis = mr.getLong(14);
                    SessionType session = SessionType.None;
                    session = mr.getInt(1) == 7 ? SessionType.P2P : session;
                    session = mr.getInt(1) == 8 ? SessionType.Team : session;
                    IMMessageInfo r = MessageCache.queryMessage(idClient);
                    // Both paths mark the tag-10 string revoked; a cached message is also removed
                    // from the cache and given the tag-14 time.
                    if (r == null) {
                        String sessionId = mr.getString(2);
                        String from = mr.getString(3);
                        sessionId = !TextUtils.isEmpty(sessionId) && sessionId.equals(NimConfig.getAccount()) ? from : sessionId;
                        r = (IMMessageInfo) MessageFactory.createTimedMessage(sessionId, session, millis);
                        r.setFromAccount(from); // 消息发送者的id
                        MessageCache.markRevoked(idClient);
                    } else {
                        MessageCache.removeMessage(r);
                        MessageCache.markRevoked(idClient);
                        r.setTime(millis);
                    }
                    lisIM.add(r);
                    if (id > 0) {
                        idList.add(id);
                    }
                }
            }
            // The request is sent for sync type 1 even when idList is empty.
            if (statusSyncPac.getSyncType() == 1) {
                SyncRequest request = new SyncRequest();
                request.setType((byte) 7);
                request.setSubType((byte) 15);
                request.setIds(idList);
                Dispatcher.getInstance().send(request, SyncPriority.NORMAL);
            }
            // Notifications run after the request is sent, in record order.
            for (IMMessage r : lisIM) {
                notifyRevoke(r);
            }
        }
    }

    /**
     * Adds a tip message in the revoked message's session, from its sender, placed at its time. It
     * then updates the revoked state and posts the message as an observeRevokeMessage event.
     */
    private static void notifyRevoke(IMMessage r) {
        IMMessage revokeRecord = MessageFactory.createTipMessage(r.getSessionId(), r.getSessionType(), "撤回了一条消息");
        revokeRecord.setFromAccount(r.getFromAccount());
        NotificationHelper.addRevokeTip((IMMessageInfo) revokeRecord, r.getTime());

        MessageUtils.updateRevoked(r);

        EventNotifier.post(MessageCallback.class.getSimpleName() + "/observeRevokeMessage", r);
    }
}
