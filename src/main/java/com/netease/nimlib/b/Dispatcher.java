/*
 * Keeps one link to the IM server over an NIO session. send assigns a serial and records the
 * request as pending, then either writes a framed packet or queues it until onLinkConnected
 * flushes the queue. Incoming bytes are split into frames, and each frame's header selects a
 * registered route whose handler receives the decoded packet. Handlers recover the original
 * request by serial through getRequest, and forward removes the pending entry and calls its
 * callback, or calls the listener for unsolicited packets. Shared state is guarded by the instance
 * monitor, while handlers and callbacks run outside it.
 */
package com.netease.nimlib.b;

import android.text.TextUtils;
import android.util.SparseArray;

import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.biz.constant.SyncPriority;
import com.netease.nimlib.biz.handler.MessageHandler;
import com.netease.nimlib.biz.response.Packet;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.protocol.packet.PacketFramer;
import com.netease.nimlib.protocol.packet.PacketReader;
import com.netease.nimlib.server.ServerAddress;
import com.netease.nimlib.socket.nio.core.NetSession;
import com.netease.nimlib.socket.nio.core.WriteCallback;
import com.netease.nimlib.socket.nio.loop.EventLoop;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 与IM服务器的链路：把请求编码成帧（服务号、命令号、序列号、包体）发出，连接建立前的请求按优先级排队；
 * 收到的帧按服务号和命令号交给注册的处理器，处理器再按序列号找回对应的请求（见 MessageHandler）。
 */
public final class Dispatcher {

    private static final String TAG = "link";

    /**
     * 响应回调，在链路线程上调用
     */
    public interface ResponseCallback {
        void onResponse(Packet packet, Object data);
    }

    private static final class Route {
        final Class<? extends Packet> packetClass;
        final MessageHandler handler;

        Route(Class<? extends Packet> packetClass, MessageHandler handler) {
            this.packetClass = packetClass;
            this.handler = handler;
        }
    }

    private static final class Pending {
        final int serial;
        final Request request;
        final SyncPriority priority;
        final ResponseCallback callback;

        Pending(int serial, Request request, SyncPriority priority, ResponseCallback callback) {
            this.serial = serial;
            this.request = request;
            this.priority = priority;
            this.callback = callback;
        }
    }

    private static final Dispatcher instance = new Dispatcher();

    public static Dispatcher getInstance() {
        return instance;
    }

    private final SparseArray<Route> routes = new SparseArray<>();
    private final Map<Integer, Pending> pending = new HashMap<>();
    /**
     * Requests sent while the link is down, kept sorted by priority ordinal, with ties kept in
     * submission order.
     */
    private final List<Pending> queue = new ArrayList<>();
    private int serial = 0;
    private EventLoop eventLoop;
    private NetSession session;
    private PacketFramer framer;
    private boolean connected = false;
    private ResponseCallback listener;

    private Dispatcher() {
    }

    /**
     * 注册服务号/命令号对应的包类型（须有无参构造）和处理器
     */
    public synchronized void register(int type, int subType, Class<? extends Packet> packetClass, MessageHandler handler) {
        // Registering the same type/subType pair again replaces the earlier route.
        routes.put(routeKey(type, subType), new Route(packetClass, handler));
    }

    /**
     * 接收没有请求在等待的包（服务器主动下发的通知）
     */
    public synchronized void setListener(ResponseCallback listener) {
        this.listener = listener;
    }

    /**
     * 连接 ServerAddress.getLinkAddress() 给出的 "host:port"
     */
    public synchronized void connect() throws IOException {
        String address = ServerAddress.getLinkAddress();
        // Splits at the last colon, so "host:port" gives host and port. A null or empty address,
        // one with no colon, or one with a colon at index 0 is rejected before the current link is
        // touched. A non-numeric port still throws from parseInt after disconnect has already run.
        int colon = TextUtils.isEmpty(address) ? -1 : address.lastIndexOf(':');
        if (colon <= 0) {
            throw new IOException("invalid link address: " + address);
        }
        // Closes any previous session first, so that session's late callbacks fail the s !=
        // session checks.
        disconnect();
        InetSocketAddress remote = new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
        Logger.info(TAG, "connect " + address);
        eventLoop = new EventLoop();
        framer = new PacketFramer();
        session = new NetSession(eventLoop, new NetSession.Listener() {
            @Override
            public void onConnected(NetSession s) {
                onLinkConnected(s);
            }

            @Override
            public void onRead(NetSession s, ByteBuffer data) {
                onLinkRead(s, data);
            }

            @Override
            public void onClosed(NetSession s) {
                onLinkClosed(s);
            }
        });
        session.connect(remote);
    }

    public synchronized void disconnect() {
        // Does nothing when there is no session, and leaves queue and pending untouched, so queued
        // requests go out on the next connection.
        if (session != null) {
            session.close();
            eventLoop.shutdown();
            session = null;
            eventLoop = null;
            connected = false;
        }
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public void send(Request request, SyncPriority priority) {
        send(request, priority, null);
    }

    /**
     * 分配序列号并发送；未连接时排队，连接后按优先级（同级按提交顺序）发出
     */
    public synchronized void send(Request request, SyncPriority priority, ResponseCallback callback) {
        // Serials cycle through 1..65535: after 0xFFFF comes 1, so 0 is never assigned. A serial
        // reused after wrapping replaces any pending entry still under that key.
        serial = serial >= 0xFFFF ? 1 : serial + 1;
        Pending p = new Pending(serial, request, priority, callback);
        pending.put(p.serial, p);
        if (connected) {
            write(p);
        } else {
            int i = queue.size();
            // Walks back past entries with a higher ordinal and inserts after the last entry with
            // an equal or lower one. Example: with queue [A(0), B(1)], a new ordinal-0 request
            // stops at i = 1 and lands between A and B.
            while (i > 0 && queue.get(i - 1).priority.ordinal() > priority.ordinal()) {
                i--;
            }
            queue.add(i, p);
        }
    }

    public synchronized Request getRequest(int serial) {
        Pending p = pending.get(serial);
        return p == null ? null : p.request;
    }

    /**
     * 响应交给发出请求时的回调并结束等待；没有等待的请求时交给监听者
     */
    public void forward(Packet packet, Object data) {
        ResponseCallback callback;
        synchronized (this) {
            Pending p = packet.getSerial() == 0 ? null : pending.remove(packet.getSerial());
            // Three cases. A pending request with a callback gets the packet. A pending request
            // without a callback drops it. No pending request sends it to the listener, which may
            // be null.
            callback = p != null && p.callback != null ? p.callback : (p == null ? listener : null);
        }
        if (callback != null) {
            callback.onResponse(packet, data);
        }
    }

    /**
     * Callers hold the monitor and reach this only while connected, which keeps session non-null.
     * Outgoing frames always carry a result code of 0.
     */
    private void write(final Pending p) {
        final Request request = p.request;
        ByteBuffer frame = PacketFramer.frame(request.getType(), request.getSubType(), p.serial, 0, request.pack());
        session.write(frame, new WriteCallback() {
            @Override
            public void onSuccess() {
                Logger.info(TAG, "sent " + request.getType() + "/" + request.getSubType() + " serial=" + p.serial);
            }

            @Override
            public void onFailure(Exception e) {
                Logger.warn(TAG, "send " + request.getType() + "/" + request.getSubType() + " failed: " + e);
                synchronized (Dispatcher.this) {
                    pending.remove(p.serial);
                }
            }
        });
    }

    private synchronized void onLinkConnected(NetSession s) {
        // Ignores a late connect from a session that disconnect or a newer connect has already
        // replaced.
        if (s != session) {
            return;
        }
        connected = true;
        Logger.info(TAG, "connected, queued requests: " + queue.size());
        for (Pending p : queue) {
            write(p);
        }
        queue.clear();
    }

    private synchronized void onLinkClosed(NetSession s) {
        if (s == session) {
            Logger.info(TAG, "link closed");
            connected = false;
        }
    }

    private void onLinkRead(NetSession s, ByteBuffer data) {
        List<ByteBuffer> frames = new ArrayList<>();
        synchronized (this) {
            if (s != session) {
                return;
            }
            framer.feed(data, frames);
        }
        for (ByteBuffer frame : frames) {
            PacketReader reader = new PacketReader(frame);
            byte type = reader.readByte();
            byte subType = reader.readByte();
            short serialNo = reader.readShort();
            short resCode = reader.readShort();
            Route route;
            synchronized (this) {
                route = routes.get(routeKey(type, subType));
            }
            Packet packet;
            try {
                // Pairs with no route still decode into a plain Packet and go to forward, which
                // reaches a waiting callback or the listener.
                packet = route != null ? route.packetClass.newInstance() : new Packet();
                packet.setHeader(type, subType, serialNo, resCode);
                // The body is unpacked only when isSuccess() holds; otherwise the packet carries
                // its header alone.
                if (packet.isSuccess()) {
                    packet.unpack(reader);
                }
            } catch (Exception e) {
                Logger.error(TAG, "bad packet " + type + "/" + subType + ": " + e);
                // A frame that fails to instantiate or unpack is logged and skipped, and the loop
                // continues.
                continue;
            }
            try {
                if (route != null) {
                    route.handler.handle(packet);
                } else {
                    forward(packet, null);
                }
            } catch (RuntimeException e) {
                Logger.error(TAG, "handle " + type + "/" + subType + " error: " + e);
            }
        }
    }

    private static int routeKey(int type, int subType) {
        // Puts type in the high byte and subType in the low byte, masking each so negative bytes
        // become 128..255. Example: type 8 and subType 23 give 0x0817 = 2071.
        return ((type & 0xFF) << 8) | (subType & 0xFF);
    }
}
