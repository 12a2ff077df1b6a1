/*
 * Helpers for the socket layer: one maps a session's state to the exception handed to failed
 * writes, the other posts tasks to an event loop and swallows rejection. The two exceptions are
 * shared static instances, so every failure of a kind returns the same object.
 */
package com.netease.nimlib.socket.util;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.socket.nio.core.NetSession;
import com.netease.nimlib.socket.nio.loop.EventLoop;

import java.nio.channels.ClosedChannelException;
import java.nio.channels.NotYetConnectedException;
import java.util.concurrent.RejectedExecutionException;

public final class SocketUtils {

    // 通道已关闭异常
    static final ClosedChannelException closedException = new ClosedChannelException();
    // 通道未连接异常
    static final NotYetConnectedException notConnectedException = new NotYetConnectedException();

    /**
     * 获取连接失败的对应异常
     *
     * @return 连接失败异常，已连接时为null
     */
    public static Exception getConnectionError(NetSession session) {
        // Example: a disconnected but still active session gets NotYetConnectedException, and an
        // inactive one gets ClosedChannelException; a connected channel yields null.
        if (!session.getChannel().isConnected()) {
            if (session.isActive()) {
                return notConnectedException;
            } else {
                return closedException;
            }
        }
        return null;
    }

    /**
     * 防止事件轮询器被关闭后再次发布任务抛异常
     */
    public static void execute(EventLoop eventLoop, Runnable runnable) {
        try {
            eventLoop.execute(runnable);
        } catch (RejectedExecutionException e) {
            Logger.e("socket", "execute task in terminated event loog");
        }
    }
}
