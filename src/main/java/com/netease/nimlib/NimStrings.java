package com.netease.nimlib;

/**
 * 状态栏通知的文案，应用可替换
 */
public class NimStrings {

    /**
     * 隐藏消息内容时的通知内容
     */
    public String status_bar_hidden_message_content = "你收到一条新消息";

    /**
     * 多个会话的消息折叠时的通知内容，%d为会话数
     */
    public String status_bar_multi_messages_incoming = "%d个联系人发来了消息";

    /**
     * 默认ticker，%s为会话名
     */
    public String status_bar_ticker_text = "%s发来一条消息";
}
