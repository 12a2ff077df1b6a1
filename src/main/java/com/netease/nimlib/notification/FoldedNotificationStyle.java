/*
 * Implements the folded notification style, in which every IM message is shown in one shared
 * notification. NotificationHelper calls buildTitle and buildContentText to fill it,
 * createContentIntent to get the tap action, and setMessageCount on the built Notification just
 * before posting. Title and text switch from single-message form to a summary once the map holds
 * more than one entry. Whether the reflective badge call works is cached in messageCountSupported,
 * so after a failure it is not tried again.
 */
package com.netease.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.netease.nimlib.NimConfig;
import com.netease.nimlib.session.IMMessageInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * 折叠通知样式
 * 所有IM消息合并显示在同一条通知中
 */
public final class FoldedNotificationStyle extends NotificationStyle {

    /**
     * 是否支持消息计数统计
     */
    private Boolean messageCountSupported;


    public FoldedNotificationStyle(Context context) {
        super(context);
    }

    @Override
    public final int getPriority() {
        // Returns 0, which NotificationHelper uses as the notification id, so each folded update
        // replaces the same notification.
        return 0;
    }

    @Override
    public final PendingIntent createContentIntent(Map<String, IMMessageInfo> messageMap) {
        Intent intent = new Intent();
        intent.setComponent(NotificationEntrance.getComponent());
        // Every message in the map is copied into an ArrayList so the entrance activity receives
        // the whole folded set as a single extra.
        intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", new ArrayList<>(messageMap.values()));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The request code is the MESSAGE ordinal and FLAG_CANCEL_CURRENT replaces any earlier
        // intent, so only the latest message list is delivered; FLAG_IMMUTABLE is added only from
        // API 23, where the flag exists.
        return PendingIntent.getActivity(context, NotificationType.MESSAGE.ordinal(), intent, PendingIntent.FLAG_CANCEL_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
    }

    @Override
    public final String buildTitle(int messageCount, Map<String, IMMessageInfo> messageMap, String readableName, boolean titleOnleShowAppName) {
        String title;
        // One entry and no app-name-only option gives the name plus a count capped at 99: 5
        // messages gives "Name(5)", 150 gives "Name(99)", and 1 gives just the name. A null map,
        // several entries or titleOnleShowAppName all fall back to the default title.
        if (messageMap != null && messageMap.size() == 1 && !titleOnleShowAppName) {
            if (messageCount > 99) {
                messageCount = 99;
            }

            title = readableName;
            if (messageCount > 1) {
                title += "(";
                title += messageCount;
                title += ")";
            }
        } else {
            title = getDefaultTitle();
        }

        return title;
    }

    @Override
    public final String buildContentText(IMMessageInfo message, String messageText, Map<String, IMMessageInfo> messageMap, boolean hideContent) {
        String text;
        // A null map gives empty text. One entry shows the message, or the hidden-content
        // placeholder. More entries show the multi-message string formatted with the entry count,
        // e.g. 3.
        if (messageMap != null) {
            if (messageMap.size() == 1) {
                if (hideContent) {
                    /* 当通知栏隐藏消息内容时 */
                    text = NimConfig.getStrings().status_bar_hidden_message_content;
                } else {
                    /* 当通知栏显示消息内容时 */
                    text = formatMessageContent(message, messageText);
                }
            } else {
                text = String.format(NimConfig.getStrings().status_bar_multi_messages_incoming, messageMap.size());
            }
        } else {
            text = "";
        }

        return text;
    }

    @Override
    public final void setMessageCount(Notification notification, int messageCount) {
        // Null means untested: the first call tries reflection on a platform-specific
        // extraNotification field. Success or any exception fixes the flag, so later calls either
        // go straight to setMessageCount or skip it.
        if ((messageCountSupported == null || messageCountSupported)) {
            try {
                Object extraNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
                extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(extraNotification, messageCount);
                messageCountSupported = true;
            } catch (Exception e) {
                messageCountSupported = false;
            }
        }
    }

    @Override
    public final void cancelNotification(NotificationManager notificationManager) {
        // Cancels with the MESSAGE tag and id 0, which matches the id that getPriority gives to
        // notify.
        notificationManager.cancel(NotificationType.MESSAGE.getTag(), 0);
    }
}
