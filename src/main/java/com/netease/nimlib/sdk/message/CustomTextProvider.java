package com.netease.nimlib.sdk.message;

import com.netease.nimlib.sdk.message.model.IMMessage;

/**
 * 文本类型消息自定义文本加解密方式, 提供加解密函数入口
 */
public interface CustomTextProvider {

    /**
     * 加密函数
     * @param content 明文
     * @param messageInfo 消息结构体
     * @return 密文
     */
    public String encode(String content, IMMessage messageInfo);

    /**
     * 解密函数
     * @param content 密文
     * @param messageInfo 消息结构体
     * @return 明文
     */
    public String decode(String content, IMMessage messageInfo);

}
