/*
 * Handles a successful history query response by building messages from its records, deduplicated
 * by uuid, and forwarding them upward. When the originating request asks to persist, messages not
 * yet in the cache are queued for it. Messages already cached take their message status from the
 * cache, and file attachments also take their attach status. The cache write happens only after
 * forwarding.
 */
package com.netease.nimlib.handler.status;

import com.netease.nimlib.biz.handler.MessageHandler;
import com.netease.nimlib.biz.request.message.QueryHistoryRequest;
import com.netease.nimlib.biz.response.Packet;
import com.netease.nimlib.biz.response.message.MessageListPacket;
import com.netease.nimlib.protocol.record.TaggedRecord;
import com.netease.nimlib.message.MessageBuilder;
import com.netease.nimlib.message.MessageCache;
import com.netease.nimlib.sdk.message.constant.AttachStatus;
import com.netease.nimlib.sdk.message.constant.MessageStatus;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.session.IMMessageInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息同步-更新消息状态
 */
public final class MessageSyncHandler extends MessageHandler {

    @Override
    public void handle(Packet packet) {
        if (packet.isSuccess()) {
            QueryHistoryRequest request = (QueryHistoryRequest) buildRequest(packet);
            MessageListPacket p = (MessageListPacket) packet;
            List<TaggedRecord> records = p.getMessages();

            ArrayList<IMMessageInfo> list = new ArrayList<>(records.size());
            ArrayList<IMMessageInfo> add = new ArrayList<>();
            Set<String> uuids = new HashSet<>(records.size());
            for (TaggedRecord r : records) {
                String uuid = r.getString(11);

                // 去重
                if (uuids.contains(uuid)) {
                    continue;
                }

                // Built with the false flag, unlike the one-argument build in the offline handler.
                IMMessageInfo info = MessageBuilder.fromRecord(r, false);
                if (info != null) {
                    list.add(info);
                    uuids.add(info.getUuid());
                    // A cache timestamp of 0 marks the uuid as unknown locally. Without persist,
                    // neither branch runs and messages keep the status fromRecord gave them.
                    if (request.isPersist() && MessageCache.getTimestamp(info.getUuid()) == 0) {
                        add.add(info);
                    } else if (request.isPersist()) {
                        info.setMsgStatus(MessageStatus.fromValue(MessageCache.getStatus(info.getUuid(), false)));
                        // 文件附件同时取附件状态
                        if (info.getSessionRecord() instanceof FileAttachment) {
                            info.setAttachStatus(AttachStatus.fromValue(MessageCache.getStatus(info.getUuid(), true)));
                        }
                    }
                }
            }

            // Runs on all deduplicated messages before forwarding, whether or not they are
            // persisted.
            com.netease.nimlib.session.MessageUtils.prepareForNotify(list);

            forward(packet, list);

            // 更新缓存
            if (add.size() > 0) {
                // Only messages not found in the cache are written, so existing entries are not
                // replaced.
                MessageCache.putAll(add);
            }
        }
    }

}
