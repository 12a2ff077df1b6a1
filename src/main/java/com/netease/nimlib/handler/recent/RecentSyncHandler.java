/*
 * Saves the session ids of a successful recent-session sync as account entries, each carrying only
 * its id. An empty id list saves nothing, and the packet is forwarded upward in every case.
 */
package com.netease.nimlib.handler.recent;

import com.netease.nimlib.b.AccountInfo;
import com.netease.nimlib.biz.handler.MessageHandler;
import com.netease.nimlib.biz.response.Packet;
import com.netease.nimlib.biz.response.recent.RecentPacket;
import com.netease.nimlib.core.RecentSessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 回话列表同步
 */
public final class RecentSyncHandler extends MessageHandler {

    @Override
    public void handle(Packet packet) {
        RecentPacket r = (RecentPacket) packet;

        if (r.isSuccess()) {
            if (r.getSessionIds().size() > 0) {
                // convert session-id to account-info
                List<AccountInfo> list = new ArrayList<>(r.getSessionIds().size());
                for (String sessionId : r.getSessionIds()) {
                    AccountInfo info = new AccountInfo();
                    info.setId(sessionId);
                    list.add(info);
                }
                RecentSessionManager.save(list);
            }
        }
        // Forwarding sits outside the success check, so failed packets also reach the upper layer.
        forward(packet, null);
    }

}
