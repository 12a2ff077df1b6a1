/*
 * Shows each new message as its own notification instead of updating a single one. getPriority
 * hands out a new id each time and records it. createContentIntent uses the current id as the
 * request code, so it must come after getPriority for the same notification. cancelNotification
 * removes every recorded id under the message tag. Titles and text describe the single message,
 * not the pending collection.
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
import java.util.List;
import java.util.Map;

/**
 * 不折叠通知样式：每次通知用新的ID，各自保留在通知栏
 */
public final class UnfoldedNotificationStyle extends NotificationStyle {

    /**
     * Every id handed out since the last cancel; guarded by its own monitor.
     */
    private final List<Integer> shownIds = new ArrayList<>();

    /**
     * Not reset by cancelNotification, so ids keep rising after a cancel.
     */
    private int lastId = 0;

    public UnfoldedNotificationStyle(Context context) {
        super(context);
    }

    /**
     * IDs run 1, 2, 3 ... and are remembered so cancelNotification can remove them all.
     */
    @Override
    public final int getPriority() {
        synchronized (shownIds) {
            lastId++;
            shownIds.add(lastId);
            return lastId;
        }
    }

    @Override
    public final PendingIntent createContentIntent(Map<String, IMMessageInfo> messageMap) {
        Intent intent = new Intent();
        intent.setComponent(NotificationEntrance.getComponent());
        // A null map gives an empty list extra instead of no extra.
        ArrayList<IMMessageInfo> messages = messageMap == null ? new ArrayList<IMMessageInfo>() : new ArrayList<>(messageMap.values());
        intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages);
        // CLEAR_TOP with SINGLE_TOP reuses an already running launcher activity; NEW_TASK is
        // needed because the intent may be started from outside an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is this notification's id, so each one keeps its own intent.
        return PendingIntent.getActivity(context, lastId, intent, PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
    }

    @Override
    public final String buildTitle(int messageCount, Map<String, IMMessageInfo> messageMap, String readableName, boolean titleOnlyShowAppName) {
        // The title is the app name or the given readable name; the count and map are not used
        // here.
        return titleOnlyShowAppName ? getDefaultTitle() : readableName;
    }

    @Override
    public final String buildContentText(IMMessageInfo message, String messageText, Map<String, IMMessageInfo> messageMap, boolean hideContent) {
        // Hidden content shows the configured placeholder string instead of the message text.
        return hideContent ? NimConfig.getStrings().status_bar_hidden_message_content : formatMessageContent(message, messageText);
    }

    @Override
    public final void setMessageCount(Notification notification, int messageCount) {
        // The count goes into the notification's number field, which launchers may show as a
        // badge.
        notification.number = messageCount;
    }

    @Override
    public final void cancelNotification(NotificationManager notificationManager) {
        synchronized (shownIds) {
            // Cancelled with the same tag the ids must have been posted under; the list is then
            // cleared.
            for (Integer id : shownIds) {
                notificationManager.cancel(NotificationType.MESSAGE.getTag(), id);
            }
            shownIds.clear();
        }
    }
}
