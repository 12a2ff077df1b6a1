/*
 * Opens notification.db and creates its one notification table on first use; each row stores
 * msg_id, title, content, activity, action type and update time under an auto-increment id.
 */
package com.zalneno.dcone.engineer.XG;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 推送通知的本地库：表 notification（NotificationStore 写入）
 */
public class NotificationDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "notification.db";
    private static final int VERSION = 1;

    public NotificationDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE notification ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "msg_id INTEGER, "
                + "title TEXT, "
                + "content TEXT, "
                + "activity TEXT, "
                + "notificationActionType INTEGER, "
                + "update_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version bump drops the table and rebuilds it empty, so stored notifications are lost
        // on upgrade.
        db.execSQL("DROP TABLE IF EXISTS notification");
        onCreate(db);
    }
}
