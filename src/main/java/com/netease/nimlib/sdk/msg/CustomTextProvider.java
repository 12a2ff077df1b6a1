package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.session.IMMessageInfo;

/**
 * 状态栏通知的ticker文案
 */
public interface CustomTextProvider {

    /**
     * @param nick 发送者的显示名
     * @return ticker文案，为空时使用默认文案
     */
    String makeTicker(String nick, IMMessageInfo message);
}
