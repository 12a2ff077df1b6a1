/*
 * Writes NotificationMessage objects as rows of the "notification" table through
 * NotificationDbHelper. getInstance returns one shared store, created from the Context passed on
 * the first call; Contexts passed on later calls are ignored.
 */
package com.zalneno.dcone.engineer.XG;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class NotificationStore {
    private static NotificationStore instance = null;
    private NotificationDbHelper dbHelper;

    public NotificationStore(Context context) {
        dbHelper = new NotificationDbHelper(context);
    }

    /**
     * synchronized, so two threads calling at once cannot each create a store.
     */
    public static synchronized NotificationStore getInstance(Context context) {
        if (instance == null)
            instance = new NotificationStore(context);
        return instance;
    }

    public void insert(NotificationMessage msg){
        // The writable database is requested on every insert and not closed here.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_id", msg.getMsgId());
        values.put("title", msg.getTitle());
        values.put("content", msg.getContent());
        values.put("activity", msg.getActivity());
        // Column names must match the table that NotificationDbHelper provides. Each getter maps
        // to one column.
        values.put("notificationActionType", msg.getNotificationActionType());
        values.put("update_time", msg.getUpdateTime());

        db.insert("notification", null, values);
    }
}
