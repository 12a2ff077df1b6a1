/*
 * Decides whether a message passes the filter. Its session type and its message type must each
 * appear in a fixed allow-list: P2P or Team for sessions, and text for messages. Each check is a
 * linear scan over the small int arrays.
 */
package com.netease.nimlib.session.filter;

import com.netease.nimlib.session.IMMessageInfo;
import com.netease.nimlib.sdk.message.constant.MessageType;
import com.netease.nimlib.sdk.message.constant.SessionType;

/**
 * 消息过滤器，具体过滤参数可以参考{@link MessageFilter#SUPPORTED_SESSION_TYPES}
 */
public final class MessageFilter {

    /**
     * 支持的类型
     * 目前只支持P2P和群消息
     */
    private static final int[] SUPPORTED_SESSION_TYPES = new int[] {
            SessionType.P2P.getValue(),
            SessionType.Team.getValue()
    };

    /**
     * 支持的消息类型
     * 目前只支持文本
     */
    private static final int[] SUPPORTED_MESSAGE_TYPES = new int[]{
            MessageType.text.getValue()
    };

    /**
     * Precondition: info, its session type and its message type are non-null. Both lists must
     * match; for example, a Team text message passes, while a P2P tip message fails the
     * message-type check.
     */
    public static boolean isSupported(IMMessageInfo info) {
        boolean supported = false;
        if (inArray(info.getSessionType().getValue(), SUPPORTED_SESSION_TYPES)
                && inArray(info.getMessageType().getValue(), SUPPORTED_MESSAGE_TYPES)) {
            supported = true;
        }
        return supported;
    }

    /**
     * Scans the array and stops at the first match; an empty array yields false.
     */
    private static boolean inArray(int subject, int[] array) {
        boolean inArray = false;
        for (int value : array) {
            if (value == subject) {
                inArray = true;
                break;
            }
        }
        return inArray;
    }
}
