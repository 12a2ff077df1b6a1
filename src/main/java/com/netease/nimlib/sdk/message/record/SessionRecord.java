package com.netease.nimlib.sdk.message.record;

import java.io.Serializable;

/**
 * 消息内容解析后的记录（附件），按消息类型由StatusCache从content解析
 */
public interface SessionRecord extends Serializable {

    /**
     * 转回消息content
     * @param detach true时只含发送给对方的字段，false时含本地字段
     */
    String toContent(boolean detach);
}
