package com.netease.nimlib.session;

import android.text.TextUtils;

import com.netease.nimlib.sdk.message.constant.MessageType;
import com.netease.nimlib.sdk.message.record.SessionRecord;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 按消息类型把消息content解析为记录（附件）
 */
public final class StatusCache {

    /**
     * Only file messages carry a record; other types (text, tip) and empty content give null.
     */
    public final SessionRecord getRecord(int msgType, String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (msgType == MessageType.file.getValue()) {
            return FileAttachment.parse(content);
        }
        return null;
    }
}
