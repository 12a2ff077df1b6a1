/*
 * Drives the message handlers directly with hand-built packets, while a local ServerSocket plays
 * the IM server and receives what the SDK sends. connect points the link address at the socket,
 * sets the account me, clears the session cache, opens the handlers database and waits for the
 * Dispatcher to connect; disconnect undoes these and removes every observer that observe
 * registered. Each test builds records with record and msg, wraps them with records and packet,
 * feeds a handler, then compares acknowledgement frames from frame and ackIds, database rows from
 * rows and observed events flattened by events.
 */
package com.netease.nimlib;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.netease.nimlib.b.Dispatcher;
import com.netease.nimlib.biz.SyncTimeManager;
import com.netease.nimlib.biz.constant.SyncPriority;
import com.netease.nimlib.biz.response.Packet;
import com.netease.nimlib.biz.response.message.HistoryPacket;
import com.netease.nimlib.biz.response.message.MessageListPacket;
import com.netease.nimlib.biz.response.message.ReadPacket;
import com.netease.nimlib.biz.response.message.ReceiptPacket;
import com.netease.nimlib.biz.response.message.ReceiptSyncPacket;
import com.netease.nimlib.biz.response.message.StatusSyncPacket;
import com.netease.nimlib.biz.response.sync.SyncResponse;
import com.netease.nimlib.database.DatabaseManager;
import com.netease.nimlib.event.EventNotifier;
import com.netease.nimlib.handler.offline.OfflineMessageHandler;
import com.netease.nimlib.handler.status.MessageReceiptHandler;
import com.netease.nimlib.handler.status.MessageStatusHandler;
import com.netease.nimlib.handler.status.MessageSyncHandler;
import com.netease.nimlib.protocol.record.TaggedRecord;
import com.netease.nimlib.protocol.packet.PacketReader;
import com.netease.nimlib.protocol.packet.PacketWriter;
import com.netease.nimlib.message.MessageBuilder;
import com.netease.nimlib.message.MessageCache;
import com.netease.nimlib.message.ReceiptCache;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.message.MessageCallback;
import com.netease.nimlib.sdk.message.constant.MessageStatus;
import com.netease.nimlib.sdk.message.constant.SessionType;
import com.netease.nimlib.sdk.message.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.session.IMMessageInfo;
import com.netease.nimlib.session.SessionCache;
import com.netease.nimlib.session.SessionResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The message handlers, fed packets as the link would unpack them; the IM server is a local socket that receives
 * the acknowledgements and requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandlersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Dispatcher dispatcher = Dispatcher.getInstance();
    private final List<String> keys = new ArrayList<>();
    private final List<Object> events = new ArrayList<>();
    /**
     * Receives events for every key registered through observe; a list event is split into its
     * elements so each message or session counts once.
     */
    private final Observer<Object> observer = new Observer<Object>() {
        @Override
        public void onEvent(Object event) {
            events.addAll((event instanceof List) ? (List<?>) event : singletonList(event));
        }
    };
    private ServerSocket server;
    private Socket peer;
    private DataInputStream in;

    @Before
    public void connect() throws Exception {
        // Port 0 picks a free port and a backlog of 1 fits the dispatcher's single connection; the
        // 10 s accept timeout keeps a failed connect from hanging the test.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        NimConfig.ServerAddresses addresses = new NimConfig.ServerAddresses();
        addresses.linkAddress = "127.0.0.1:" + server.getLocalPort();
        NimConfig.init(app, addresses);
        NimConfig.setAccount("me");
        // Clearing the singleton session cache keeps sessions from an earlier test out of this
        // test's recent-session events.
        SessionCache.getInstance().clearAll();
        assertTrue(DatabaseManager.getInstance().open(app, "handlers"));
        dispatcher.connect();
        peer = server.accept();
        peer.setSoTimeout(10000);
        in = new DataInputStream(peer.getInputStream());
        // Polls up to 200 times at 25 ms, about 5 s, for the dispatcher to mark itself connected
        // after the accept, stopping as soon as it does.
        for (int i = 0; i < 200 && !dispatcher.isConnected(); i++) {
            Thread.sleep(25);
        }
    }

    @After
    public void disconnect() throws Exception {
        for (String key : keys) {
            // False removes the observer from each key this test registered, so later tests'
            // events never reach this instance's list.
            EventNotifier.observe(key, observer, false);
        }
        dispatcher.disconnect();
        DatabaseManager.getInstance().close();
        peer.close();
        server.close();
    }

    /** Events of this observe method go to events, a list's elements one by one. */
    private void observe(String method) {
        // The key is the callback interface's simple name, a slash and the method name; it is
        // recorded in keys before observing so disconnect can remove it.
        keys.add(MessageCallback.class.getSimpleName() + "/" + method);
        EventNotifier.observe(keys.get(keys.size() - 1), observer, true);
    }

    /** Each event as session:time, or as contact:last message:unread for a recent session. */
    private List<String> events() {
        // SessionResult and MessageReceipt get their own formats and anything else is cast to
        // IMMessage; sorting makes the comparison independent of delivery order.
        List<String> lines = new ArrayList<>();
        for (Object o : events) {
            if (o instanceof SessionResult) {
                SessionResult s = (SessionResult) o;
                lines.add(s.getContactId() + ":" + s.getRecentMessageId() + ":" + s.getUnreadCount());
            } else if (o instanceof MessageReceipt) {
                lines.add(((MessageReceipt) o).getSessionId() + ":" + ((MessageReceipt) o).getTime());
            } else {
                lines.add(((IMMessage) o).getSessionId() + ":" + ((IMMessage) o).getFromAccount() + ":" + ((IMMessage) o).getTime());
            }
        }
        Collections.sort(lines);
        return lines;
    }

    private static TaggedRecord record(Object... tagsAndValues) {
        TaggedRecord r = new TaggedRecord();
        // Reads the arguments in pairs, an Integer tag then its value stored as a string; an odd
        // count throws on the last pair.
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            r.put((Integer) tagsAndValues[i], String.valueOf(tagsAndValues[i + 1]));
        }
        return r;
    }

    /** A text message record (tags as in MessageBuilder). */
    private static TaggedRecord msg(int sessionType, String to, String from, long time, String uuid, long serverId) {
        // Pairs tags 0, 1, 2, 4, 7, 8, 11 and 12 with session type, receiver, sender, time, a
        // zero, the text, uuid and server id.
        return record(0, sessionType, 1, to, 2, from, 4, time, 7, 0, 8, "text of " + uuid, 11, uuid, 12, serverId);
    }

    /** A record list after what the writer holds. */
    private static PacketWriter records(PacketWriter writer, TaggedRecord... records) {
        // A varint count comes before the records, the layout the list packets unpack.
        writer.writeVarInt(records.length);
        for (TaggedRecord r : records) {
            writer.writeRecord(r);
        }
        return writer;
    }

    private static <P extends Packet> P packet(P packet, int type, int subType, int serial, PacketWriter body) {
        // Sets service id, command id, serial and the code 200 before unpacking the body, as the
        // link would after reading a header.
        packet.setHeader((byte) type, (byte) subType, (short) serial, (short) 200);
        packet.unpack(new PacketReader(body.toByteBuffer()));
        return packet;
    }

    /** Reads one frame at the server's side, checks its service and command id; the serial is next. */
    private ByteBuffer frame(int type, int subType) throws Exception {
        // Each frame is a 4-byte length then that many bytes, whose first two bytes are service
        // and command id.
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        ByteBuffer frame = ByteBuffer.wrap(bytes);
        assertEquals(type + "/" + subType, frame.get() + "/" + frame.get());
        return frame;
    }

    /** The ids of an acknowledgement frame: a count (one byte here), then 8 bytes each. */
    private List<Long> ackIds(int type, int subType) throws Exception {
        ByteBuffer frame = frame(type, subType);
        List<Long> ids = new ArrayList<>();
        // The count is at byte 6 and the ids fill the end of the frame, so counting n down reads
        // them in order; with two ids in a 30-byte frame they sit at 14 and 22.
        for (int n = frame.get(6); n > 0; n--) {
            ids.add(frame.getLong(frame.capacity() - 8 * n));
        }
        return ids;
    }

    private static List<String> rows(String sql) {
        // Collects the first column of every row of the handlers account's message database.
        Cursor c = DatabaseManager.getInstance().getDatabase().rawQuery(sql);
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            rows.add(c.getString(0));
        }
        c.close();
        return rows;
    }

    /**
     * An offline sync is stored without its duplicate, gives one recent session per session with its unread
     * count, and is acknowledged with every single-chat id and the highest id of each team.
     */
    @Test(timeout = 30000)
    public void offlineSyncIsStoredAnnouncedAndAcked() throws Exception {
        observe("observeRecentContact");
        // Two single-chat messages from a, then three team messages in t1 of which the last
        // repeats u3 with server id 9.
        PacketWriter body = records(new PacketWriter(), msg(0, "me", "a", 100, "u1", 5), msg(1, "t1", "b", 110, "u3", 9),
                msg(0, "me", "a", 120, "u2", 6), msg(1, "t1", "c", 130, "u4", 7), msg(1, "t1", "b", 110, "u3", 9));
        new OfflineMessageHandler().handle(packet(new SyncResponse(), 4, 1, 0, body));

        // Single-chat ids 5 and 6 are both acknowledged on 7/2, while t1 gets only its highest id,
        // 9, on 8/3 although ids 7 and 9 arrived.
        assertEquals(asList(5L, 6L), ackIds(7, 2));
        assertEquals(singletonList(9L), ackIds(8, 3));
        // Four rows from five records, the repeated u3 stored once.
        assertEquals(asList("u1", "u2", "u3", "u4"), rows("SELECT uuid FROM msghistory ORDER BY uuid"));
        // One recent session each: a ends at u2 and t1 at u4, the latest at time 130, each with 2
        // unread, the duplicate not counted.
        assertEquals(asList("a:u2:2", "t1:u4:2"), events());
    }

    /**
     * An incoming receipt takes the local message's time; a batch keeps only receipts newer than the stored
     * ones and saves its sync time; the reply to our own receipt stores the earlier of our and the server's time.
     */
    @Test(timeout = 30000)
    public void readReceiptsAreStoredAndAnnounced() throws Exception {
        // A held message u1 at time 1000 lets the incoming receipt for session a be matched to it.
        MessageCache.putAll(singletonList(MessageBuilder.fromRecord(msg(0, "a", "me", 1000, "u1", 5))));
        observe("observeMessageReceipt");
        MessageReceiptHandler handler = new MessageReceiptHandler();
        // Receipt from a for u1 at server time 5000; the event reports the local message's 1000
        // while max_time keeps 5000.
        handler.handle(packet(new HistoryPacket(), 7, 12, 0, new PacketWriter().writeString("a").writeString("u1").writeLong(5000L)));
        handler.handle(packet(new ReceiptSyncPacket(), 7, 26, 0,
                records(new PacketWriter().writeLong(123L), record(1, "a", 2, 4000), record(1, "b", 2, 7000))));
        // Sending our own receipt for c at 900 puts a frame on the socket whose serial the reply
        // below must carry.
        dispatcher.send(new com.netease.nimlib.biz.request.message.SendReceiptRequest(SessionType.P2P, "c", 900L), SyncPriority.NORMAL);
        // The server's 800 is earlier than our 900, so 800 is stored and cached.
        handler.handle(packet(new ReadPacket(), 7, 16, frame(7, 16).getShort() & 0xFFFF, new PacketWriter().writeLong(800L)));

        // Two events only, a from the direct receipt and b from the sync; the dropped a at 4000
        // raises none.
        assertEquals(asList("a:1000", "b:7000"), events());
        assertEquals(asList("a|1000|5000", "b|7000|7000"),
                rows("SELECT session_id || '|' || time || '|' || max_time FROM message_receipt ORDER BY session_id"));
        assertEquals(123L, SyncTimeManager.getSyncTime());
        assertEquals(singletonList("c|800"), rows("SELECT session_id || '|' || time FROM send_receipt_record"));
        assertEquals(800L, ReceiptCache.Holder.INSTANCE.getSentTime("c"));
    }

    /**
     * A revoke notice removes the held message once, leaving a tip at its time; a revoke sync for a message
     * not held still gives a tip and the event, and is acknowledged.
     */
    @Test(timeout = 30000)
    public void revokesLeaveTipsAndAreAcked() throws Exception {
        MessageCache.putAll(singletonList(MessageBuilder.fromRecord(msg(0, "me", "a", 1000, "u1", 5))));
        observe("observeRevokeMessage");
        MessageStatusHandler handler = new MessageStatusHandler();
        TaggedRecord notice = record(1, 7, 2, "me", 3, "a", 6, 5, 10, "u1", 14, 2000);
        handler.handle(packet(new ReceiptPacket(), 7, 15, 0, new PacketWriter().writeRecord(notice)));
        // The same notice a second time finds nothing left to remove and adds no second tip or
        // event.
        handler.handle(packet(new ReceiptPacket(), 7, 15, 0, new PacketWriter().writeRecord(notice)));
        // A status sync carrying the time 77 after a leading byte, with a revoke of u9 in t1 that
        // no cache holds; its server id 42 is acknowledged on 7/15.
        handler.handle(packet(new StatusSyncPacket(), 7, 17, 0,
                records(new PacketWriter().writeByte((byte) 1).writeLong(77L), record(1, 8, 2, "t1", 3, "b", 6, 42, 10, "u9", 14, 3000))));

        assertEquals(singletonList(42L), ackIds(7, 15));
        // One event per revoked message, each giving session, sender and the message's time; the
        // repeated notice adds none.
        assertEquals(asList("a:a:1000", "t1:b:3000"), events());
        // msghistory holds just the two tips, msgtype 10, at the revoked messages' times 1000 and
        // 3000.
        assertEquals(asList("a|10|1000", "t1|10|3000"), rows("SELECT id || '|' || msgtype || '|' || time FROM msghistory ORDER BY time"));
        assertEquals(asList("u1", "u9"), rows("SELECT uuid FROM revoke_message"));
        assertEquals(77L, SyncTimeManager.getStatusTime());
    }

    /** A history answer reaches its request without duplicates; held messages keep their status, new ones are stored. */
    @Test(timeout = 30000)
    public void historyAnswerIsMergedWithTheCache() throws Exception {
        IMMessageInfo held = MessageBuilder.fromRecord(msg(0, "me", "a", 1000, "u1", 5));
        // Marked fail so the merge can be seen keeping the cached status instead of the server's.
        held.setMsgStatus(MessageStatus.fail);
        MessageCache.putAll(singletonList(held));
        final List<String> answer = new ArrayList<>();
        // Asks for session a's history; the callback records each returned message as uuid:status.
        dispatcher.send(new com.netease.nimlib.biz.request.message.QueryHistoryRequest(SessionType.P2P, "a", 0, 5000, 0, 100, false, true),
                SyncPriority.NORMAL, new Dispatcher.ResponseCallback() {
                    @Override
                    public void onResponse(Packet packet, Object data) {
                        for (Object o : (List<?>) data) {
                            answer.add(((IMMessageInfo) o).getUuid() + ":" + ((IMMessageInfo) o).getMsgStatus());
                        }
                    }
                });
        // The request's serial, read from the frame the server side received, so the answer below
        // is routed to this request's callback.
        int serial = frame(7, 6).getShort() & 0xFFFF;
        // u1 repeats the held message and u2 arrives twice, so the merge must drop both repeats.
        PacketWriter body = records(new PacketWriter(), msg(0, "me", "a", 1000, "u1", 5), msg(0, "me", "a", 2000, "u2", 6),
                msg(0, "me", "a", 2000, "u2", 6));
        new MessageSyncHandler().handle(packet(new MessageListPacket(), 7, 6, serial, body));

        // u1 keeps fail from the cache, u2 is new and comes back read, each once.
        assertEquals(asList("u1:fail", "u2:read"), answer);
        // msghistory stores u1 with status 2 and u2 with status 3.
        assertEquals(asList("u1|2", "u2|3"), rows("SELECT uuid || '|' || status FROM msghistory ORDER BY uuid"));
    }
}
