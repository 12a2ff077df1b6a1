/*
 * Runs one nonblocking TCP connection on its EventLoop thread. connect, write and close each queue
 * a task through SocketUtils.execute, and the loop calls onConnectable, onReadable and onWritable
 * when the registered key fires. Those tasks share the active and opened flags. Errors are routed
 * to the exception handler, which schedules doClose. Once the connection is up, the key listens
 * for reads and the channel flushes its pending data.
 */
package com.netease.nimlib.socket.nio.core;

import android.util.SparseArray;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.socket.channel.TcpChannel;
import com.netease.nimlib.socket.nio.loop.EventLoop;
import com.netease.nimlib.socket.util.SocketUtils;

import java.io.IOException;
import java.net.SocketAddress;
import java.net.SocketOptions;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;

/**
 * 一条TCP连接：TcpChannel 加上所属的事件轮询器。所有通道操作都在轮询线程上执行；
 * 连接、读、写事件由 EventLoop 回调。出错时关闭连接。
 */
public final class NetSession {

    public interface ExceptionHandler {
        void onException(Throwable e);
    }

    /**
     * 连接事件，在轮询线程上回调
     */
    public interface Listener {
        void onConnected(NetSession session);

        /**
         * data 只在回调期间有效
         */
        void onRead(NetSession session, ByteBuffer data);

        void onClosed(NetSession session);
    }

    private final EventLoop eventLoop;
    private final Listener listener;
    private final TcpChannel channel;
    /**
     * A single 16 KB buffer is reused for every read, so each onReadable overwrites what the
     * previous onRead was given.
     */
    private final ByteBuffer readBuffer = ByteBuffer.allocate(16 * 1024);
    /**
     * Only loop tasks write this flag; volatile lets isActive, which any thread may call, see the
     * latest value.
     */
    private volatile boolean active = false;
    /**
     * Set only after applyOptions succeeds, so doClose skips channel.close when opening failed
     * before that point.
     */
    private boolean opened = false;

    /**
     * Closing is queued as a loop task rather than run inline, so this handler can be called from
     * loop callbacks and from connect's catch block alike.
     */
    private final ExceptionHandler exceptionHandler = new ExceptionHandler() {
        @Override
        public void onException(Throwable e) {
            Logger.e("socket", "session exception: " + e);
            SocketUtils.execute(eventLoop, new Runnable() {
                @Override
                public void run() {
                    doClose();
                }
            });
        }
    };

    public NetSession(EventLoop eventLoop, Listener listener) {
        this.eventLoop = eventLoop;
        this.listener = listener;
        this.channel = new TcpChannel(this);
    }

    public final TcpChannel getChannel() {
        return channel;
    }

    /**
     * 已发起连接且未关闭
     */
    public final boolean isActive() {
        return active;
    }

    public final EventLoop eventLoop() {
        return eventLoop;
    }

    public final ExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    /**
     * 打开非阻塞通道（TCP_NODELAY、SO_KEEPALIVE），注册到轮询器并发起连接
     */
    public final void connect(final SocketAddress address) {
        SocketUtils.execute(eventLoop, new Runnable() {
            @Override
            public void run() {
                // Set before any step that can throw, so the catch path's doClose finds active
                // true and still calls listener.onClosed.
                active = true;
                try {
                    SparseArray<Object> options = new SparseArray<>();
                    options.put(SocketOptions.TCP_NODELAY, Boolean.TRUE);
                    options.put(SocketOptions.SO_KEEPALIVE, Boolean.TRUE);
                    channel.applyOptions(options);
                    opened = true;
                    SelectionKey key = channel.register(eventLoop.selector(), NetSession.this);
                    // A true result means the connection completed at once; otherwise the key
                    // later fires connectable and onConnectable finishes it.
                    if (channel.connect(address)) {
                        connected(key);
                    }
                } catch (Throwable e) {
                    exceptionHandler.onException(e);
                }
            }
        });
    }

    /**
     * 按提交顺序发送；未连接时立即以连接错误通知失败
     */
    public final void write(final ByteBuffer buffer, final WriteCallback callback) {
        SocketUtils.execute(eventLoop, new Runnable() {
            @Override
            public void run() {
                // Writes are not held until connect completes; the callback fails straight away on
                // the loop thread.
                if (!channel.isConnected()) {
                    callback.onFailure(SocketUtils.getConnectionError(NetSession.this));
                    return;
                }
                channel.write(buffer, callback);
            }
        });
    }

    public final void close() {
        SocketUtils.execute(eventLoop, new Runnable() {
            @Override
            public void run() {
                doClose();
            }
        });
    }

    private void doClose() {
        // For example, an error followed by close() queues two doClose tasks: the first closes and
        // notifies, and the second returns here.
        if (!active) {
            return;
        }
        active = false;
        if (opened) {
            try {
                channel.close();
            } catch (IOException e) {
                Logger.e("socket", "close error: " + e);
            }
        }
        listener.onClosed(this);
    }

    private void connected(SelectionKey key) {
        // Read interest replaces connect interest before the listener runs, so writes issued from
        // onConnected go through normal flushing.
        key.interestOps(SelectionKey.OP_READ);
        listener.onConnected(this);
        channel.flushPending();
    }

    public final void onConnectable(SelectionKey key) throws IOException {
        channel.finishConnect();
        connected(key);
    }

    /**
     * 先恢复读事件，未写完时 TcpChannel 会重新注册写事件
     */
    public final void onWritable(SelectionKey key) {
        key.interestOps(SelectionKey.OP_READ);
        channel.flushPending();
    }

    public final void onReadable() throws IOException {
        readBuffer.clear();
        int n = channel.read(readBuffer);
        // A negative count is end of stream and closes the session, and zero is ignored; otherwise
        // flip sets position 0 and limit n, e.g. 100 bytes read gives limit 100.
        if (n < 0) {
            doClose();
        } else if (n > 0) {
            readBuffer.flip();
            listener.onRead(this, readBuffer);
        }
    }
}
