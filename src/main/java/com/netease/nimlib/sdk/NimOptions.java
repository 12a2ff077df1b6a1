package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.CustomTextProvider;
import com.netease.nimlib.sdk.notifier.CustomNotifier;

/**
 * SDK选项，由应用在NimConfig.getOptions()上设置
 */
public class NimOptions {

    /**
     * 状态栏通知配置，null时不显示通知
     */
    public SdkOptions notificationOptions = new SdkOptions();

    /**
     * 通知中的昵称、头像
     */
    public CustomNotifier notifier;

    /**
     * 通知的ticker文案
     */
    public CustomTextProvider textProvider;

    /**
     * 文本消息的自定义加解密
     */
    public com.netease.nimlib.sdk.message.CustomTextProvider messageTextProvider;
}
