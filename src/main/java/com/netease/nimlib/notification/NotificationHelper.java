/*
 * Builds and posts the system notification for incoming IM messages. The constructor picks a
 * folded or unfolded NotificationStyle from the notification options. showNotification then
 * resolves a display name for the sender and a readable name for the session, and asks the style
 * for the title, text, id and tap intent. It fills a NotifyCompat builder, applies sound,
 * vibration and light defaults with a 1500 ms limit on alerts, and posts under the MESSAGE tag.
 * lastNotifyTime is the only state kept across calls, and nothing is shown if notification options
 * were absent at construction.
 */
package com.netease.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.nimlib.NimConfig;
import com.netease.nimlib.database.DatabaseManager;
import com.netease.nimlib.database.base.SqlEscaper;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.message.MessageCache;
import com.netease.nimlib.notification.compat.NotifyCompat;
import com.netease.nimlib.sdk.SdkOptions;
import com.netease.nimlib.sdk.msg.CustomTextProvider;
import com.netease.nimlib.sdk.message.constant.SessionType;
import com.netease.nimlib.sdk.notifier.CustomNotifier;
import com.netease.nimlib.session.IMMessageInfo;
import com.netease.nimlib.sdk.team.model.TeamInfo;
import com.netease.nimlib.team.TeamCache;

import java.util.Collections;
import java.util.Map;

/**
 * 通知类
 */
public final class NotificationHelper {

    private Context context;
    private NotificationManager notificationManager;
    /**
     * Elapsed-realtime stamp of the last notification that was allowed to ring or vibrate; it
     * starts at 0, so a first call is suppressed only within 1500 ms of boot.
     */
    protected long lastNotifyTime = 0L;
    private NotificationStyle style;

    public NotificationHelper() {
        context = NimConfig.getContext();
        // The style is chosen once here; when notificationOptions is null, style stays null, so
        // showNotification returns early and cancelNotification does nothing.
        SdkOptions sdkOptions = NimConfig.getOptions().notificationOptions;
        if (sdkOptions != null) {
            style = sdkOptions.notificationFolded ? new FoldedNotificationStyle(context) : new UnfoldedNotificationStyle(context);
            Logger.info("init notificationStyle " + (sdkOptions.notificationFolded ? "FoldedNotification" : "UnfoldedNotificaton"));
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * msgid is reused as the sender's display name: it is overwritten by the custom notifier's
     * name, the team nickname or the sender account. It is then the text passed to
     * buildContentText and to the ticker provider.
     */
    public final void showNotification(IMMessageInfo message, Map<String, IMMessageInfo> messageMap, String msgid, int messageCount, boolean enableCustomSound) {
        SdkOptions sdkOptions = NimConfig.getOptions().notificationOptions;
        if (sdkOptions == null || style == null) {
            return;
        }

        String readableName;

        CustomNotifier customNotifier = NimConfig.getOptions().notifier;
        /*
         * 采用自定义方式获取 message 的昵称
         */
        if (customNotifier != null && !TextUtils.isEmpty(readableName = customNotifier.getDisplayName(message.getFromAccount(), message.getSessionId(), message.getSessionType()))) {
            /* 自定义方式获取到的 message 昵称不为空取自定义昵称*/
            msgid = readableName;
        } else if (message.getSessionType() == SessionType.Team) {
            /* 如发送消息的是群消息，根据群设置确认昵称显示方式 */
            TeamInfo teamInfo = TeamCache.getTeamInfo(message.getSessionId(), message.getFromAccount());
            // The sender's team nickname wins; otherwise an empty incoming name falls back to the
            // account id.
            if (teamInfo != null && !TextUtils.isEmpty(teamInfo.getTeamNick())) {
                msgid = teamInfo.getTeamNick();
            } else if (TextUtils.isEmpty(msgid)) {
                msgid = message.getFromAccount();
            }
        } else if (TextUtils.isEmpty(msgid)) {
            msgid = message.getFromAccount();
        }

        // readableName labels the session in the title: the sender name for P2P, the team name
        // from the cache database for teams (the session id if no row is found), and the app label
        // for any other session type.
        if (message.getSessionType() == SessionType.P2P) {
            readableName = msgid;
        } else if (message.getSessionType() == SessionType.Team) {
            // The session id goes through SqlEscaper before it is spliced into the query string.
            String selection = "SELECT name from team where id='" + SqlEscaper.escape(message.getSessionId()) + "'";
            readableName = null;
            Cursor cursor = DatabaseManager.getInstance().getCacheDatabase().rawQuery(selection);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    readableName = cursor.getString(0);
                }

                // The cursor is closed here after reading at most the first row.
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }

            if (readableName == null) {
                readableName = message.getSessionId();
            }
        } else {
            readableName = context.getString(context.getApplicationInfo().labelRes);
        }

        /* 通知栏标题 */
        String title = style.buildTitle(messageCount, messageMap, readableName, sdkOptions.titleOnlyShowAppName);

        /* 通知栏内容 */
        String text = style.buildContentText(message, msgid, messageMap, sdkOptions.hideContent);

        /* 通知ID */
        int priority = style.getPriority();

        /* 状态栏ticker */
        String tickerText = null;
        CustomTextProvider textProvider = NimConfig.getOptions().textProvider;
        // A non-empty ticker from the app's CustomTextProvider is used as is; otherwise the ticker
        // is the status_bar_ticker_text format filled with readableName.
        if (textProvider != null && !TextUtils.isEmpty(tickerText = textProvider.makeTicker(msgid, message))) {
            // ignore
        } else {
            tickerText = String.format(NimConfig.getStrings().status_bar_ticker_text, readableName);
        }

        /* 通知栏小图标图标 */
        int notificationIcon = sdkOptions.notificationSmallIconId == 0 ?
                context.getApplicationInfo().icon : sdkOptions.notificationSmallIconId;

        /* 通知时间 */
        long when = message.getTime();

        // 上层定制的 Notification Icon
        Bitmap iconBitmap = null;
        CustomNotifier notifier = NimConfig.getOptions().notifier;
        // For P2P the avatar is loaded only if the notifier knows the user, and it falls back to
        // the notifier's default icon resource when that is a BitmapDrawable. For teams the team
        // avatar is used and may be null.
        if (notifier != null) {
            // 如果是折叠模式，仅在消息条数为 1 条时才显示自定义图标
            if (!(style instanceof FoldedNotificationStyle) || messageMap.size() <= 1) {
                if (message.getSessionType() == SessionType.P2P) {
                    if (notifier.getUserInfo(message.getFromAccount()) != null) {
                        // 加载个人头像
                        iconBitmap = notifier.getAvatar(message.getFromAccount());
                        if (iconBitmap == null) {
                            // 外部自定义了，用外部的默认头像
                            Drawable iconDrawable = context.getResources().getDrawable(notifier.getDefaultIconResId());
                            if (iconDrawable instanceof BitmapDrawable) {
                                iconBitmap = ((BitmapDrawable) iconDrawable).getBitmap();
                            }
                        }
                    }
                } else if (message.getSessionType() == SessionType.Team) {
                    // 加载群头像
                    iconBitmap = notifier.getTeamAvatar(message.getSessionId());
                }
            }
        }

        // A null intent from the style ends the call without posting anything.
        PendingIntent pendingIntent = style.createContentIntent(messageMap);
        if (pendingIntent == null) {
            return;
        }

        // 构建notification，点击后自动取消
        NotifyCompat.NotificationBuilder builder = new NotifyCompat.NotificationBuilder(context);
        NotifyCompat.NotificationBuilder contentBuilder = builder.setContentTitle(title).setContentText(text);
        // FLAG_AUTO_CANCEL makes a tap remove the notification.
        contentBuilder.notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotifyCompat.NotificationBuilder intentBuilder = contentBuilder.setContentIntent(pendingIntent).setTicker(tickerText);
        intentBuilder.notification.icon = notificationIcon;
        intentBuilder.notification.when = when;
        intentBuilder.largeIcon = iconBitmap;

        // 两次通知的时间间隔小于1500毫秒时，不再响铃和震动
        long currTime = SystemClock.elapsedRealtime();
        boolean suppressNotify = false;
        // Example: alerts at t and t+1000 ms make the second one silent, and lastNotifyTime stays
        // at t; a third at t+1600 ms is past the window and rings again. Suppressed notifications
        // are still posted, only without sound or vibration.
        if (currTime - lastNotifyTime >= 1500L) {
            lastNotifyTime = currTime;
        } else {
            suppressNotify = true;
        }

        /* 是否响铃 */
        boolean ring = sdkOptions.ring && !suppressNotify && !enableCustomSound;
        /* 是否震动 */
        boolean vibrate = sdkOptions.vibrate && !suppressNotify && !enableCustomSound;
        /* 是否自定义呼吸灯 */
        boolean ledOn = sdkOptions.ledARGB != -1 && sdkOptions.ledOnMs > 0 && sdkOptions.ledOffMs > 0;

        // Bit set for Notification.defaults. Custom LED values leave out DEFAULT_LIGHTS, and
        // enableCustomSound has already turned off both ring and vibrate above.
        int defaults = 0;
        if (!ledOn) {
            // 未自定义呼吸灯时使用系统默认灯光
            defaults = defaults | Notification.DEFAULT_LIGHTS;
        }

        if (vibrate) {
            defaults = defaults | Notification.DEFAULT_VIBRATE;
        }

        if (ring) {
            // A configured sound URI is played on the default stream instead of DEFAULT_SOUND;
            // without one the system sound flag is used.
            if (sdkOptions.notificationSound != null) {
                Uri uri = Uri.parse(sdkOptions.notificationSound);
                builder.notification.sound = uri;
                builder.notification.audioStreamType = Notification.STREAM_DEFAULT;
            } else {
                defaults = defaults | Notification.DEFAULT_SOUND;
            }
        }

        // defaults is written before the light handling below, because that code reads it.
        builder.notification.defaults = defaults;

        if ((defaults & Notification.DEFAULT_LIGHTS) != 0) {
            builder.notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }

        if (ledOn) {
            builder.notification.ledARGB = sdkOptions.ledARGB;
            builder.notification.ledOnMS = sdkOptions.ledOnMs;
            builder.notification.ledOffMS = sdkOptions.ledOffMs;
            boolean showLights = builder.notification.ledOnMS != 0 && builder.notification.ledOffMS != 0;
            // Clears FLAG_SHOW_LIGHTS and sets it again only when both on and off times are
            // nonzero; ledOn already requires both to be positive, so here the flag ends up set.
            builder.notification.flags = (showLights ? Notification.FLAG_SHOW_LIGHTS : 0)
                    | builder.notification.flags & ~Notification.FLAG_SHOW_LIGHTS;
        }

        Notification notification = builder.build();
        // The badge count is applied after build because the style sets it on the built
        // Notification object by reflection.
        style.setMessageCount(notification, messageCount);

        // The MESSAGE tag plus the style's id decide which existing notification is replaced; the
        // folded style always gives id 0.
        notificationManager.notify(NotificationType.MESSAGE.getTag(), priority, notification);
        Logger.logNotification("notification show success messageID = " + message.getMessageId() + " message count = " + messageCount);
    }

    /**
     * Saves a revoke tip into the message history at the revoked message's time, so it takes that
     * message's place.
     */
    public static void addRevokeTip(IMMessageInfo tip, long time) {
        tip.setTime(time);
        MessageCache.putAll(Collections.singletonList(tip));
    }

    public final boolean isFolded() {
        // True only when a folded style was chosen at construction.
        return style != null && style instanceof FoldedNotificationStyle;
    }

    public final void cancelNotification() {
        if (style != null) {
            // Delegates so that each style cancels with its own tag and id.
            style.cancelNotification(notificationManager);
        }
    }
}
