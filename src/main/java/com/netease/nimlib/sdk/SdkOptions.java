/*
 * Mutable public fields for new-message notifications, where the initial values are the defaults:
 * folding, ring and vibration are on, the other switches are off, the icon is 0, the light values
 * are -1 and the sound is null.
 */
package com.netease.nimlib.sdk;

/**
 * 新消息状态栏通知的配置
 */
public class SdkOptions {

    /**
     * 所有会话的消息折叠在一条通知中，否则每个会话一条
     */
    public boolean notificationFolded = true;

    /**
     * 标题只显示应用名
     */
    public boolean titleOnlyShowAppName = false;

    /**
     * 不显示消息内容
     */
    public boolean hideContent = false;

    /**
     * 响铃
     */
    public boolean ring = true;

    /**
     * 震动
     */
    public boolean vibrate = true;

    /**
     * 通知栏小图标，0时用应用图标
     */
    public int notificationSmallIconId = 0;

    /**
     * 呼吸灯颜色，-1时用系统默认灯光
     */
    public int ledARGB = -1;

    public int ledOnMs = -1;

    public int ledOffMs = -1;

    /**
     * 铃声的Uri，null时用系统默认铃声
     */
    public String notificationSound;
}
