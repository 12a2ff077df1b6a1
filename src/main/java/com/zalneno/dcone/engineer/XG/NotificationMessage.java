/*
 * Plain data holder for one shown push notification. MessageReceiver fills it from the SDK's show
 * result, and NotificationStore.insert reads each getter into a column of the notification table.
 */
package com.zalneno.dcone.engineer.XG;

public class NotificationMessage {

    /**
     * Boxed Long, so it can be null if never set. ContentValues accepts a null for the msg_id
     * column.
     */
    private Long msgId;

    private String title;

    private String content;

    /**
     * Defaults to 0 when setNotificationActionType is never called.
     */
    private int notificationActionType;

    /**
     * Kept as preformatted text, not a timestamp, and stored as written.
     */
    private String updateTime;

    private String activity;

    public Long getMsgId() {
        return msgId;
    }

    public void setNotificationActionType(int notificationActionType) {
        this.notificationActionType = notificationActionType;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getActivity() {
        return this.activity;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }
}
