/*
 * Tests the network link against a local ServerSocket standing in for the IM server. listen binds
 * it on a free port with a small receive buffer, points NimConfig's link address at it and sets a
 * Dispatcher listener that queues every packet passed up; stop disconnects, removes the listener
 * and closes the database and sockets. connect makes the Dispatcher dial and accepts the peer, and
 * frame reads one length-prefixed frame and checks its header. The tests cover write order on a
 * bare NetSession, request encoding before and after connect, a recent-session frame split across
 * reads, and an answer routed to its request.
 */
package com.netease.nimlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.netease.nimlib.b.Dispatcher;
import com.netease.nimlib.biz.constant.SyncPriority;
import com.netease.nimlib.biz.response.Packet;
import com.netease.nimlib.biz.response.recent.RecentPacket;
import com.netease.nimlib.database.base.Database;
import com.netease.nimlib.database.DatabaseManager;
import com.netease.nimlib.handler.recent.RecentSyncHandler;
import com.netease.nimlib.handler.status.ForwardHandler;
import com.netease.nimlib.protocol.packet.PacketFramer;
import com.netease.nimlib.protocol.packet.PacketReader;
import com.netease.nimlib.sdk.message.constant.SessionType;
import com.netease.nimlib.socket.nio.core.NetSession;
import com.netease.nimlib.socket.nio.core.WriteCallback;
import com.netease.nimlib.socket.nio.loop.EventLoop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The link to the IM server, played here by a local socket: the TCP channel, request encoding and the handlers of
 * packets the server sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Dispatcher dispatcher = Dispatcher.getInstance();
    /**
     * Packets the dispatcher passes up; tests poll it to see whether a packet went up or not.
     */
    private final BlockingQueue<Packet> upward = new LinkedBlockingQueue<>();
    private ServerSocket server;
    private Socket peer;

    @Before
    public void listen() throws Exception {
        server = new ServerSocket();
        // Set before bind so the accepted socket has a 32 KB receive buffer and cannot take in the
        // 16 MB write at once.
        server.setReceiveBufferSize(32 * 1024);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 1);
        server.setSoTimeout(10000);
        NimConfig.ServerAddresses addresses = new NimConfig.ServerAddresses();
        addresses.linkAddress = "127.0.0.1:" + server.getLocalPort();
        NimConfig.init(app, addresses);
        dispatcher.setListener((packet, data) -> upward.add(packet));
    }

    @After
    public void stop() throws Exception {
        dispatcher.disconnect();
        // The Dispatcher is shared, so the listener is cleared to keep this instance's queue out
        // of later tests.
        dispatcher.setListener(null);
        DatabaseManager.getInstance().close();
        if (peer != null) {
            peer.close();
        }
        server.close();
    }

    private DataInputStream connect() throws Exception {
        dispatcher.connect();
        peer = server.accept();
        peer.setSoTimeout(10000);
        return new DataInputStream(peer.getInputStream());
    }

    /** Reads one frame and checks its header: service id, command id, response code 0; returns the body. */
    private static PacketReader frame(DataInputStream in, int type, int subType) throws Exception {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        PacketReader reader = new PacketReader(ByteBuffer.wrap(bytes));
        assertEquals(type, reader.readByte());
        assertEquals(subType, reader.readByte());
        reader.readShort();
        assertEquals(0, reader.readShort());
        return reader;
    }

    /** Writes leave in the order given, a large one that fills the socket included, each then reported sent. */
    @Test(timeout = 30000)
    public void channelKeepsWritesInOrder() throws Exception {
        // A bare loop and session without the Dispatcher, so only raw byte order and write
        // callbacks are tested.
        EventLoop loop = new EventLoop();
        final CountDownLatch connected = new CountDownLatch(1);
        NetSession session = new NetSession(loop, new NetSession.Listener() {
            @Override
            public void onConnected(NetSession s) {
                connected.countDown();
            }

            @Override
            public void onRead(NetSession s, ByteBuffer data) { }

            @Override
            public void onClosed(NetSession s) { }
        });
        session.connect(new InetSocketAddress("127.0.0.1", server.getLocalPort()));
        peer = server.accept();
        assertTrue(connected.await(10, TimeUnit.SECONDS));
        // Filled with i mod 251, a period that divides no power of two, so a misplaced or repeated
        // chunk would change the bytes.
        final byte[] big = new byte[16 << 20];
        for (int i = 0; i < big.length; i++) {
            big[i] = (byte) (i % 251);
        }
        final StringBuffer sent = new StringBuffer();
        final CountDownLatch done = new CountDownLatch(3); // 16 MB outgrow the socket buffers, so the rest waits
        // big is queued first, and a and b must wait behind it.
        for (final String part : new String[]{"big", "a", "b"}) {
            session.write(ByteBuffer.wrap(part.equals("big") ? big : part.getBytes()), new WriteCallback() {
                @Override
                public void onSuccess() {
                    sent.append(part).append(' ');
                    done.countDown();
                }

                @Override
                public void onFailure(Exception e) { }
            });
        }
        DataInputStream in = new DataInputStream(peer.getInputStream());
        byte[] got = new byte[big.length + 2];
        // Reading everything drains the socket so big can finish and a and b follow; without this
        // read the writes would stay queued.
        in.readFully(got);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Success callbacks fire in the order the writes were queued.
        assertEquals("big a b ", sent.toString());
        assertTrue(Arrays.equals(big, Arrays.copyOf(got, big.length)));
        // The two small writes follow the last byte of big directly and in order.
        assertEquals("ab", new String(got, big.length, 2));
        session.close();
        loop.shutdown();
    }

    /** Requests queued before the link is up and sent after it go out as service id, command id and body. */
    @Test(timeout = 30000)
    public void requestsAreEncodedOnTheWire() throws Exception {
        // Both requests are sent before connect, so they wait and go out once the link is up, in
        // sending order.
        dispatcher.send(new com.netease.nimlib.b.c.e.a_2(Collections.singletonMap("k", 7L)), SyncPriority.NORMAL);
        dispatcher.send(new com.netease.nimlib.biz.request.message.QueryHistoryRequest(SessionType.Team, "t1", 10, 20, 3, 50, true, false), SyncPriority.NORMAL);
        DataInputStream in = connect();
        // First body: a varint count of 1, then the key k as a long string and 7 as a long.
        PacketReader body = frame(in, 5, 2);
        assertEquals(1, body.readVarInt());
        assertEquals("k", body.readLongString());
        assertEquals(7L, body.readLong());
        // Team history body: session id as a long string, the longs 10, 20 and 3, the int 50 and
        // one boolean; remaining 0 shows nothing follows.
        body = frame(in, 8, 23);
        assertEquals("t1", body.readLongString());
        assertEquals(Arrays.asList(10L, 20L, 3L), Arrays.asList(body.readLong(), body.readLong(), body.readLong()));
        assertEquals(50, body.readInt());
        assertTrue(body.readBoolean());
        assertEquals(0, body.remaining());

        // Waits up to 100 times 50 ms for the connected state, so the next two sends go out on a
        // live link.
        for (int i = 0; i < 100 && !dispatcher.isConnected(); i++) {
            Thread.sleep(50);
        }
        dispatcher.send(new com.netease.nimlib.biz.request.message.SendReceiptRequest(SessionType.P2P, "u9", 99L), SyncPriority.NORMAL);
        dispatcher.send(new com.netease.nimlib.biz.request.team.MuteMemberRequest("t1", "acc", true), SyncPriority.NORMAL);
        body = frame(in, 7, 16);
        // Receipt body: a byte 0, then the session id as a string and the time 99.
        assertEquals(0, body.readByte());
        assertEquals("u9", body.readString());
        assertEquals(99L, body.readLong());
        body = frame(in, 8, 25);
        assertEquals("t1", body.readLongString());
        assertEquals("acc", body.readString());
        // The mute flag true goes out as the int 1.
        assertEquals(1, body.readInt());
    }

    /** A recent-session list from the server, arriving in pieces, adds the new ids to lastMsg and goes up. */
    @Test(timeout = 30000)
    public void recentListIsStoredAndPassedUp() throws Exception {
        DatabaseManager.getInstance().open(app, "link8");
        Database db = DatabaseManager.getInstance().getDatabase();
        // A stored row for u1 with 3 unread that the handler must leave as it is.
        db.execSQL("INSERT INTO lastMsg(uid, unreadnum) VALUES ('u1', 3)");
        dispatcher.register(7, 12, RecentPacket.class, new RecentSyncHandler());
        connect();
        com.netease.nimlib.protocol.packet.PacketWriter list = new com.netease.nimlib.protocol.packet.PacketWriter();
        com.netease.nimlib.protocol.packet.StringListWriter.write(list, Arrays.asList("u1", "u2"));
        ByteBuffer frame = PacketFramer.frame(7, 12, 0, 200, list);
        byte[] bytes = new byte[frame.remaining()];
        frame.get(bytes);
        OutputStream out = peer.getOutputStream();
        // The first 5 bytes, the length and one header byte, go alone, and after a pause the rest,
        // so the reader must join partial reads into one frame.
        out.write(bytes, 0, 5);
        out.flush();
        Thread.sleep(100);
        out.write(bytes, 5, bytes.length - 5);
        out.flush();

        // Null after 10 s means the frame was never reassembled or never passed up.
        Packet packet = upward.poll(10, TimeUnit.SECONDS);
        assertNotNull(packet);
        assertEquals(Arrays.asList("u1", "u2"), ((RecentPacket) packet).getSessionIds());
        Cursor c = db.rawQuery("SELECT uid, unreadnum FROM lastMsg ORDER BY uid");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        // The first row by uid is u1, still at 3 unread, so the existing row was not overwritten
        // while u2 was added.
        assertEquals(3, c.getInt(1));
        c.close();
    }

    /** The server's answer to a request reaches that request's callback unchanged, body still unread. */
    @Test(timeout = 30000)
    public void answerIsPassedOnToTheRequest() throws Exception {
        // ForwardHandler takes 3/7 packets, which here go to the waiting request instead of the
        // listener.
        dispatcher.register(3, 7, Packet.class, new ForwardHandler());
        final BlockingQueue<Packet> answers = new LinkedBlockingQueue<>();
        dispatcher.send(new com.netease.nimlib.b.c.h.a_2(Arrays.asList("x")), SyncPriority.NORMAL, (packet, data) -> answers.add(packet));
        DataInputStream in = connect();
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        // The serial follows the service and command id bytes at offsets 2 and 3, read unsigned;
        // the answer must echo it to find its request.
        int serial = ByteBuffer.wrap(bytes).getShort(2) & 0xFFFF;
        ByteBuffer frame = PacketFramer.frame(3, 7, serial, 200, new com.netease.nimlib.protocol.packet.PacketWriter().writeString("online"));
        peer.getOutputStream().write(frame.array(), 0, frame.limit());

        Packet answer = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull(answer);
        assertEquals(serial, answer.getSerial());
        // The body is still at its start, so the callback can read the string itself.
        assertEquals("online", answer.getBody().readString());
        // Nothing reached the listener, so the answer went only to the request.
        assertEquals(null, upward.poll(200, TimeUnit.MILLISECONDS));
    }
}
