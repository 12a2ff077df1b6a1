/*
 * Wraps one non-blocking SocketChannel for a NetSession's event loop. applyOptions opens and
 * configures the channel and must run before register, connect, read or write, which all use it.
 * register must come before connect and before writes, because both change the stored
 * SelectionKey's interest set. Outgoing buffers wait in the FIFO pendingWrites queue; flushPending
 * drains it in order and stops at the first buffer that cannot be fully sent, leaving the rest for
 * a later flush. close fails every queued write through its callback.
 */
package com.netease.nimlib.socket.channel;

import android.util.SparseArray;

import com.netease.nimlib.socket.nio.core.NetSession;
import com.netease.nimlib.socket.nio.core.WriteCallback;
import com.netease.nimlib.socket.util.SocketUtils;

import java.io.IOException;
import java.net.SocketAddress;
import java.net.SocketOptions;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * TCP通道实现
 */
public final class TcpChannel {

    private SocketChannel channel;

    /**
     * Guards flushPending against reentry: a callback that calls write during a flush only queues
     * its buffer, and the running loop then sends it.
     */
    private boolean flushing = false;

    private SelectionKey selectionKey;

    private final List<PendingWrite> pendingWrites = new LinkedList<>();

    private NetSession session;

    public TcpChannel(NetSession session) {
        this.session = session;
    }

    public final int read(ByteBuffer buffer) throws IOException {
        return channel.read(buffer);
    }

    public final SelectionKey register(Selector selector, NetSession session)
            throws ClosedChannelException {
        // Registered with no interest ops and the session as attachment; doConnect and writeBuffer
        // later set OP_CONNECT or OP_WRITE on this key.
        selectionKey = channel.register(selector, 0, session);
        return selectionKey;
    }

    /**
     * Opens a fresh channel on each call and replaces any earlier one. Options are keyed by
     * java.net.SocketOptions constants, each value is cast to Integer or Boolean according to its
     * key, and unknown keys are ignored.
     */
    public final <T> void applyOptions(SparseArray<Object> options) throws IOException {
        channel = SelectorProvider.provider().openSocketChannel();
        channel.configureBlocking(false);

        for (int i = 0; i < options.size(); i++) {
            int key = options.keyAt(i);
            Object value = options.valueAt(i);
            if (key == SocketOptions.SO_RCVBUF) {
                channel.socket().setReceiveBufferSize(((Integer) value));
            } else if (key == SocketOptions.SO_SNDBUF) {
                channel.socket().setSendBufferSize((Integer) value);
            } else if (key == SocketOptions.TCP_NODELAY) {
                channel.socket().setTcpNoDelay((Boolean) value);
            } else if (key == SocketOptions.SO_KEEPALIVE) {
                channel.socket().setKeepAlive((Boolean) value);
            } else if (key == SocketOptions.SO_REUSEADDR) {
                channel.socket().setReuseAddress((Boolean) value);
            } else if (key == SocketOptions.SO_LINGER) {
                // A positive linger enables SO_LINGER for that many seconds; zero or a negative
                // value disables it.
                int linger = ((Integer) value).intValue();
                channel.socket().setSoLinger(linger > 0, linger);
            } else if (key == SocketOptions.IP_TOS) {
                channel.socket().setTrafficClass(((Integer) value).intValue());
            }
        }
    }

    public final void write(ByteBuffer buffer, WriteCallback callback) {
        // 写入数据，先加入待发送的列表中
        pendingWrites.add(new PendingWrite(buffer, callback));
        // Flushes at once; if a flush is already running this returns, and that loop sends the new
        // buffer.
        flushPending();
    }

    public final boolean isOpen() {
        return channel != null && channel.isOpen();
    }

    /**
     * 尝试连接指定的服务器地址
     * 如果连接不成功，会向事件轮询器中注册一个连接事件
     *
     * @param address 服务器地址
     * @return true，已成功创建连接；false，暂不能创建连接
     * @throws IOException 如果无法打开网络连接
     */
    public final boolean connect(SocketAddress address) throws IOException {
        return doConnect(address);
    }

    /**
     * 检查是否已连接上服务器
     *
     * @return true，已连接上服务器；false，未连接上
     */
    public final boolean isConnected() {
        return channel != null && channel.isOpen() && channel.isConnected();
    }

    /**
     * 关闭TCP通道
     *
     * @throws IOException 如果无法关闭该连接
     */
    public final void close() throws IOException {
        // 关闭网络连接
        channel.close();

        // 通知待发送的任务发送失败
        for (PendingWrite pendingWrite : pendingWrites) {
            // The error depends on the session: NotYetConnectedException while it is still active,
            // ClosedChannelException otherwise.
            pendingWrite.callback.onFailure(SocketUtils.getConnectionError(session));
        }
        // Cleared so a later flush can neither send nor fail the same buffers a second time.
        pendingWrites.clear();
    }

    /**
     * 通过TCP发送所有待发送的数据
     */
    public final void flushPending() {
        // 如果正在写入数据，则不必再操作
        if (!flushing) {
            // 标记正在写入数据
            flushing = true;
            // 依次发送待写队列中的数据，未能发送完则中断循环
            while (!pendingWrites.isEmpty()) {
                // The head is removed only after it is fully written, so a partly sent buffer
                // keeps its position and resumes from the same byte.
                PendingWrite pendingWrite = pendingWrites.get(0);
                boolean written = writeBuffer(pendingWrite.buffer, pendingWrite.callback);
                if (!written) {
                    break;
                }
                pendingWrites.remove(0);
            }
            flushing = false;// 写入数据结束
        }
    }

    public final boolean isFlushing() {
        return flushing;
    }

    public final void finishConnect() throws IOException {
        // 调用尝试完成网络连接
        if (!channel.finishConnect()) {
            // 收到连接事件后finishConnect仍返回false时抛出错误
            throw new Error();
        }
    }

    /**
     * 尝试连接远程地址
     *
     * @throws IOException 如果尝试连接中出现错误
     */
    private boolean doConnect(SocketAddress remoteAddress) throws IOException {
        try {
            // 执行连接
            boolean connected = channel.connect(remoteAddress);

            if (!connected) {
                // 如果没连接上，注入连接标识
                selectionKey.interestOps(SelectionKey.OP_CONNECT);
            }

            return connected;
        } catch (Throwable e) {
            // 如果发生异常，关闭通道
            try {
                channel.close();
            } catch (IOException closeE) {
                // 忽略
            }

            // The caught throwable is rethrown after the close attempt, so the caller sees the
            // connect failure and not a close failure.
            throw e;
        }
    }

    private boolean writeBuffer(ByteBuffer buf, WriteCallback callback) {
        // 如果缓冲可写数据不为0，才进行写数据
        if (buf.remaining() != 0) {
            // 最多尝试发送数据次数
            int maxTryCount = 7;

            try {
                // 循环发送数据
                for (int i = 0; i < maxTryCount; i++) {
                    final int writtenBytes = channel.write(buf);
                    if (writtenBytes == 0) {
                        // 未能写入数据，注入写事件标识，让轮询器继续进行数据发送
                        selectionKey.interestOps(SelectionKey.OP_WRITE);
                        return false;
                    }

                    if (buf.remaining() <= 0) {
                        callback.onSuccess();
                        return true;
                    }
                }

                // 尝试次数用完仍未发送完，提交写入任务继续发送
                session.eventLoop().execute(new Runnable() {
                    @Override
                    public void run() {
                        flushPending();
                    }
                });
            } catch (Throwable e) {
                // Write errors go to the session's exception handler; the buffer stays queued, and
                // returning false ends the current flush.
                session.getExceptionHandler().onException(e);
            }

            return false;
        }

        // An empty buffer counts as written at once, and its callback succeeds.
        callback.onSuccess();
        return true;
    }

    /**
     * Pairs a buffer with the callback that is told when it is fully written or failed on close.
     */
    private static final class PendingWrite {
        ByteBuffer buffer;
        WriteCallback callback;

        PendingWrite(ByteBuffer buffer, WriteCallback callback) {
            this.buffer = buffer;
            this.callback = callback;
        }
    }
}
