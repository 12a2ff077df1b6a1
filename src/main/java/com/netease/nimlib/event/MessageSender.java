/*
 * Publishes SDK events by posting a payload to EventNotifier under a string key made of an
 * observer class's simple name, a slash and an observe-method name, such as
 * "TeamServiceObserver/observeTeamUpdate". The methods are stateless and can be called in any
 * order. The single-item team and member overloads build one-element lists and call the list
 * forms, so single and batch updates share a key and a payload shape. A few methods shape or
 * prepare the payload first: wrapping it in a list, building a progress object, or preparing
 * received messages.
 */
package com.netease.nimlib.event;

import com.netease.nimlib.session.IMMessageInfo;
import com.netease.nimlib.session.MessageUtils;
import com.netease.nimlib.session.SessionResult;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.state.SyncState;
import com.netease.nimlib.sdk.message.MessageCallback;
import com.netease.nimlib.sdk.message.MessageKind;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.registry.Tagged;
import com.netease.nimlib.sdk.registry.friend.AccountChange;
import com.netease.nimlib.sdk.registry.friend.FriendUpdate;
import com.netease.nimlib.sdk.settings.SettingsServiceObserver;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.team.cache.TeamInfo;
import com.netease.nimlib.team.cache.TeamMember;

import java.util.ArrayList;
import java.util.List;

public final class MessageSender {

    public static void notifyUnreadCountChange(int count) {
        EventNotifier.post(MessageKind.class.getSimpleName() + "/observeUnreadCountChange", Integer.valueOf(count));
    }

    public static void notifyMessageStatus(IMMessageInfo message) {
        EventNotifier.post(MessageCallback.class.getSimpleName() + "/observeMsgStatus", message);
    }

    public static void notifyRecentContact(SessionResult contact) {
        // A null contact posts nothing. Otherwise the contact is wrapped in a one-element list, so
        // observers of this key get a list here, never a bare SessionResult.
        if (contact != null) {
            List<SessionResult> list = new ArrayList<>();
            list.add(contact);
            EventNotifier.post(MessageCallback.class.getSimpleName() + "/observeRecentContact", list);
        }

    }

    public static void notifyTeamListUpdate(List<TeamInfo> teams) {
        EventNotifier.post(TeamServiceObserver.class.getSimpleName() + "/observeTeamUpdate", teams);
    }

    public static void notifyTeamListUpdate(TeamInfo team) {
        // The team is not null-checked here: a null team becomes a one-element list holding null,
        // unlike notifyTeamRemove, which drops null.
        ArrayList<TeamInfo> list = new ArrayList<>(1);
        list.add(team);
        notifyTeamListUpdate(list);
    }

    public static void notifyMemberUpdate(TeamMember member) {
        // The member is wrapped like the team overload, so a single update and a batch update
        // reach the same key as a list.
        List<TeamMember> list = new ArrayList<>(1);
        list.add(member);
        notifyMemberListUpdate(list);
    }

    public static void notifyMemberListUpdate(List<TeamMember> members) {
        EventNotifier.post(TeamServiceObserver.class.getSimpleName() + "/observeMemberUpdate", members);
    }

    public static void notifyBlackListChanged(AccountChange change) {
        EventNotifier.post(Tagged.class.getSimpleName() + "/observeBlackListChangedNotify", change);
    }

    public static void notifyFriendChanged(FriendUpdate update) {
        EventNotifier.post(Tagged.class.getSimpleName() + "/observeFriendChangedNotify", update);
    }

    public static void notifyLoginSyncDataStatus(SyncState state) {
        EventNotifier.post(AuthServiceObserver.class.getSimpleName() + "/observeLoginSyncDataStatus", state);
    }

    public static void notifyAttachmentProgress(String uuid, long transferred, long total) {
        // One progress object is posted per call, with no throttling here; for example, uuid "a"
        // with 512 of 2048 bytes posts a single AttachmentProgress carrying those three values.
        AttachmentProgress progress = new AttachmentProgress(uuid, transferred, total);
        EventNotifier.post(MessageCallback.class.getSimpleName() + "/observeAttachmentProgress", progress);
    }

    public static void notifyReceiveMessages(List<IMMessageInfo> messages) {
        // Preparation runs before posting, and on the same list instance that is then posted, so
        // observers see the prepared messages.
        MessageUtils.prepareForNotify(messages);
        EventNotifier.post(MessageCallback.class.getSimpleName() + "/observeReceiveMessage", messages);
    }

    public static void notifyMultiportPushConfig(boolean enabled) {
        EventNotifier.post(SettingsServiceObserver.class.getSimpleName() + "/observeMultiportPushConfigNotify", enabled);
    }

    public static void notifyTeamRemove(TeamInfo team) {
        // A null team is ignored silently rather than posted.
        if (team != null) {
            EventNotifier.post(TeamServiceObserver.class.getSimpleName() + "/observeTeamRemove", team);
        }

    }
}
