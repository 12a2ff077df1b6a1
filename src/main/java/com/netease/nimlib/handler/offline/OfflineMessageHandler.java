/*
 * Handles a sync response that carries offline or roaming message records. Packet type 4 is
 * treated as offline and any other type as roaming. Records are deduplicated, built into messages
 * grouped by session, and written to the message cache and the session cache. Each session group
 * then yields a recent-contact entry, and all entries are posted as one event. Unless
 * directRecentBuild is set, roaming groups are first delivered to receive listeners. For offline
 * packets, acknowledgement requests built from the records are sent last.
 */
package com.netease.nimlib.handler.offline;

import com.netease.nimlib.NimConfig;
import com.netease.nimlib.b.Dispatcher;
import com.netease.nimlib.biz.constant.SyncPriority;
import com.netease.nimlib.biz.handler.MessageHandler;
import com.netease.nimlib.biz.request.sync.SyncRequest;
import com.netease.nimlib.biz.response.Packet;
import com.netease.nimlib.biz.response.sync.SyncResponse;
import com.netease.nimlib.event.EventNotifier;
import com.netease.nimlib.event.MessageSender;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.protocol.record.TaggedRecord;
import com.netease.nimlib.message.MessageBuilder;
import com.netease.nimlib.message.MessageCache;
import com.netease.nimlib.message.MessageUtils;
import com.netease.nimlib.sdk.message.MessageCallback;
import com.netease.nimlib.session.IMMessageInfo;
import com.netease.nimlib.session.SessionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 漫游消息/离线消息响应处理
 */
public final class OfflineMessageHandler extends MessageHandler {

    @Override
    public void handle(Packet packet) {
        // Failed packets are dropped silently, so nothing is cached, posted or acknowledged.
        if (packet.isSuccess()) {
            boolean isOffline = (packet.getType() == 4);
            SyncResponse response = (SyncResponse) packet;
            List<TaggedRecord> records = response.getMessages();

            Map<String, List<IMMessageInfo>> groups = new HashMap<>();
            Map<String, String> unreadFlags = new HashMap<>();

            List<IMMessageInfo> all = new ArrayList<>();
            List<TaggedRecord> totalRecords = new ArrayList<>();
            // Holds the uuids already kept, so a record whose tag-11 string repeats an earlier one
            // is skipped. The set is filled from the built message's uuid, and only after
            // fromRecord succeeds.
            Set<String> uuids = new HashSet<>(records.size());
            for (TaggedRecord record : records) {
                String uuid = record.getString(11);

                // 去重
                if (uuids.contains(uuid)) {
                    continue;
                }

                // Sets tag 13 to 1 on the record itself before building, so both the message and
                // the record later passed to updateSendStatus carry it.
                record.setInt(13, 1);
                IMMessageInfo info = MessageBuilder.fromRecord(record);
                // Records that fromRecord cannot build are left out of every list, so they are not
                // cached, grouped or counted in the log.
                if (info != null) {
                    String sessionId = MessageBuilder.getSessionId(record);
                    // The cast holds because only ArrayList instances are put into groups.
                    ArrayList<IMMessageInfo> list = (ArrayList<IMMessageInfo>) groups.get(sessionId);
                    if (list == null) {
                        list = new ArrayList<>();
                        groups.put(sessionId, list);
                    }
                    list.add(info);
                    // Only the tag-6 string of the last kept record for each session survives,
                    // because each put overwrites the earlier one; buildRecent receives that
                    // value.
                    unreadFlags.put(sessionId, record.getString(6));
                    uuids.add(info.getUuid());
                    all.add(info);
                    totalRecords.add(record);
                }
            }

            // A null result is treated like an empty set. Messages whose ids are in skipIds stay
            // out of the message cache, but they still reach updateSendStatus and
            // updateSessionCache below.
            Set<String> skipIds = MessageUtils.collectSkipIds(all);
            boolean skipIdNotEmpty = skipIds != null && !skipIds.isEmpty();

            if (skipIdNotEmpty) {
                MessageCache.putAll(MessageUtils.filterMessages(all, skipIds));
            } else {
                MessageCache.putAll(all);
            }
            MessageUtils.updateSendStatus(totalRecords);

            MessageUtils.updateSessionCache(all);

            // 按会话生成最近会话
            List<SessionResult> recents = new ArrayList<>();
            for (String sessionId : groups.keySet()) {
                ArrayList<IMMessageInfo> msgList = (ArrayList<IMMessageInfo>) groups.get(sessionId);
                // splitGroup divides a session's messages into those to show and those in skipIds;
                // a group may yield both, one or neither.
                MessageUtils.GroupResult r = MessageUtils.splitGroup(msgList, skipIds);
                if (r.hasMessages()) {
                    ArrayList<IMMessageInfo> list = (ArrayList<IMMessageInfo>) r.messages;
                    SessionResult recent;
                    // With directRecentBuild set, roaming groups take the offline path and are not
                    // delivered to receive listeners here.
                    if (NimConfig.getInstance().directRecentBuild) {
                        recent = MessageBuilder.buildRecent(list, unreadFlags.get(sessionId));
                    } else {
                        if (isOffline) {
                            recent = MessageBuilder.buildRecent(list, unreadFlags.get(sessionId));
                        } else {
                            // 漫游消息先预处理并分发，再取最后一条生成最近会话
                            com.netease.nimlib.session.MessageUtils.prepareForNotify(list);
                            MessageSender.notifyReceiveMessages(list);
                            // The recent entry is built from the last message of the group in
                            // response order.
                            recent = MessageUtils.toRecentSession(list.get(list.size() - 1));
                        }
                    }
                    if (recent != null) {
                        recents.add(recent);
                    }
                }
                if (r.hasSkipped()) {
                    // Skipped messages are removed from the cache whether or not the group had
                    // messages to show.
                    MessageUtils.removeFromCache(r.skipped);
                }
            }
            // A single event carries the recent entries of all sessions; nothing is posted when no
            // group produced one.
            if (!recents.isEmpty()) {
                EventNotifier.post(MessageCallback.class.getSimpleName() + "/observeRecentContact", recents);
            }

            if (isOffline) {
                // Acks are built from the raw records, including any dropped as duplicates or not
                // built.
                sendAcks(records);
            }
            Logger.info("received " + (isOffline ? "offline" : "roaming") + " messages, count=" + all.size());
        }
    }

    /**
     * Builds ack requests from the records. Records whose tag-0 value is 0 add every tag-12 id to
     * one request. Records whose tag-0 value is 1 add only the highest tag-12 id per tag-1 string
     * to a second request. Other values are ignored. Example: ids 5, 9 and 7 under the same tag-1
     * string yield a single id 9.
     */
    private static void sendAcks(List<TaggedRecord> records) {
        List<Long> p2pIds = new ArrayList<>(records.size());
        Map<String, Long> teamGroups = new HashMap<>();
        for (TaggedRecord r : records) {
            long id = r.getLong(12);
            int type = r.getInt(0);
            if (type == 0) {
                p2pIds.add(id);
            } else if (type == 1) {
                String tid = r.getString(1);
                Long max = teamGroups.get(tid);
                // The null check comes first, so a new key is stored before any unboxing
                // comparison.
                if (max == null || max < id) {
                    teamGroups.put(tid, id);
                }
            }
        }

        // 单聊离线ACK
        if (!p2pIds.isEmpty()) {
            SyncRequest request = new SyncRequest();
            request.setType((byte) 7);
            request.setSubType((byte) 2);
            request.setIds(p2pIds);
            // No request is sent for a kind with no ids, so a response holding only type-1 records
            // sends only the second request.
            Dispatcher.getInstance().send(request, SyncPriority.NORMAL);
        }

        // 群离线ACK
        if (!teamGroups.isEmpty()) {
            // The ids follow HashMap iteration order, not record order.
            List<Long> maxIds = new ArrayList<>(teamGroups.values());
            SyncRequest request = new SyncRequest();
            request.setType((byte) 8);
            request.setSubType((byte) 3);
            request.setIds(maxIds);
            Dispatcher.getInstance().send(request, SyncPriority.NORMAL);
        }
    }

}
