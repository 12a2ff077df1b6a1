/*
 * Builds notifications through Notification.Builder while letting callers fill in a plain
 * Notification object first. Icon, time, defaults, sound, lights and flags are copied from that
 * object when build runs, and title, text, intent, ticker and large icon come from the builder
 * setters. On Android 8 and later build also makes sure the message channel exists.
 */
package com.netease.nimlib.notification.compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * 通知构建：调用者直接设置notification的字段（图标、时间、声音、灯光、flags），build时与标题、内容等合成
 */
public final class NotifyCompat {

    private static final String CHANNEL_ID = "nim_message";

    private static final String CHANNEL_NAME = "新消息";

    public static final class NotificationBuilder {

        /**
         * Callers set icon, when, defaults, sound, audioStreamType, LED fields and flags here;
         * build reads them but does not return this object.
         */
        public Notification notification = new Notification();

        /**
         * Optional; passed to the builder as is, so null means no large icon.
         */
        public Bitmap largeIcon;

        private final Context context;
        private CharSequence title;
        private CharSequence text;
        private PendingIntent contentIntent;
        private CharSequence ticker;

        public NotificationBuilder(Context context) {
            this.context = context;
        }

        public NotificationBuilder setContentTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public NotificationBuilder setContentText(CharSequence text) {
            this.text = text;
            return this;
        }

        public NotificationBuilder setContentIntent(PendingIntent intent) {
            this.contentIntent = intent;
            return this;
        }

        public NotificationBuilder setTicker(CharSequence ticker) {
            this.ticker = ticker;
            return this;
        }

        /**
         * On Android 8+ the notification goes to the "nim_message" channel, created on first use.
         */
        @SuppressWarnings("deprecation")
        public Notification build() {
            Notification.Builder builder;
            // API 26 is Android 8.0, where notifications need a channel.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The channel is created only when missing, so the name and importance set here
                // apply only at first creation.
                if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                    manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
                }
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setSmallIcon(notification.icon)
                    .setWhen(notification.when)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(contentIntent)
                    .setTicker(ticker)
                    .setLargeIcon(largeIcon)
                    .setDefaults(notification.defaults);
            // Sound is set only when one was given, so the defaults' sound is not cleared by a
            // null.
            if (notification.sound != null) {
                builder.setSound(notification.sound, notification.audioStreamType);
            }
            // Lights are set only when the caller both set FLAG_SHOW_LIGHTS and gave a positive
            // on-time.
            if ((notification.flags & Notification.FLAG_SHOW_LIGHTS) != 0 && notification.ledOnMS > 0) {
                builder.setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS);
            }
            Notification result = builder.build();
            // Flags are ORed in after build so caller flags survive alongside those the builder
            // set.
            result.flags |= notification.flags;
            return result;
        }
    }
}
