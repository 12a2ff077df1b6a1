/*
 * Base for the two notification layouts. Subclasses choose the notification id, the tap intent,
 * the title, the text and the count shown. This class holds the context and supplies the app name
 * and the message text formatting they can share.
 */
package com.netease.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.message.constant.MessageType;
import com.netease.nimlib.sdk.message.constant.SessionType;
import com.netease.nimlib.session.IMMessageInfo;

import java.util.Map;

/**
 * 新消息通知的样式：折叠（所有会话一条通知）或不折叠（每次一条）
 */
public abstract class NotificationStyle {

    /**
     * Used for package and application lookups; set once by the constructor.
     */
    protected Context context;

    public NotificationStyle(Context context) {
        this.context = context;
    }

    /**
     * 通知ID
     */
    public abstract int getPriority();

    /**
     * Builds the intent fired when the notification is tapped, from the pending messages keyed by
     * session.
     */
    public abstract PendingIntent createContentIntent(Map<String, IMMessageInfo> messageMap);

    public abstract String buildTitle(int messageCount, Map<String, IMMessageInfo> messageMap, String readableName, boolean titleOnlyShowAppName);

    public abstract String buildContentText(IMMessageInfo message, String messageText, Map<String, IMMessageInfo> messageMap, boolean hideContent);

    public abstract void setMessageCount(Notification notification, int messageCount);

    public abstract void cancelNotification(NotificationManager notificationManager);

    /**
     * 应用名
     */
    public String getDefaultTitle() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 通知内容：群消息前加发送者的显示名；文本取解密后的localText（没有时取content），文件显示[文件]
     */
    public String formatMessageContent(IMMessageInfo message, String messageText) {
        String content;
        // Files always show the fixed label, whatever local text they hold.
        if (message.getMessageType() == MessageType.file) {
            content = "[文件]";
        } else if (!TextUtils.isEmpty(message.getLocalText())) {
            content = message.getLocalText();
        } else {
            content = message.getContent(false);
        }
        // A message with no text gives an empty string, never null.
        if (content == null) {
            content = "";
        }
        // Only team messages with a non-empty sender name get the prefix; for example sender "Sam"
        // and text "hi" give "Sam: hi", while a P2P message gives "hi".
        if (message.getSessionType() == SessionType.Team && !TextUtils.isEmpty(messageText)) {
            return messageText + ": " + content;
        }
        return content;
    }
}
