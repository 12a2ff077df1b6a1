/*
 * Exercises the messaging core under Robolectric. EventNotifier keys observers by an observer
 * interface's simple name plus a method path, and passes MessageSender's notices to them on the
 * main looper. Each Transaction result goes to the callback registered for that transaction.
 * MessageFactory fills in outgoing messages, and IMMessageInfo carries its config and extensions
 * as JSON strings. MessageFilter decides which messages are supported, and SessionCache.clearAll
 * empties the memory, revoke, notification and pending stores. Before each test, init sets the
 * account to "me" and closes any open database, and every delivery check idles the paused main
 * looper first.
 */
package com.netease.nimlib;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.cache.memory.primary.PrimaryMemoryCache;
import com.netease.nimlib.database.DatabaseManager;
import com.netease.nimlib.event.EventNotifier;
import com.netease.nimlib.event.MessageSender;
import com.netease.nimlib.event.Transaction;
import com.netease.nimlib.message.MessageCache;
import com.netease.nimlib.notification.NotificationCache;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.message.MessageCallback;
import com.netease.nimlib.sdk.message.MessageFactory;
import com.netease.nimlib.sdk.message.constant.MessageDirection;
import com.netease.nimlib.sdk.message.constant.MessageStatus;
import com.netease.nimlib.sdk.message.constant.MessageType;
import com.netease.nimlib.sdk.message.constant.SessionType;
import com.netease.nimlib.sdk.message.model.MessageConfig;
import com.netease.nimlib.sdk.message.model.RemoteExtension;
import com.netease.nimlib.sdk.message.model.TeamExtension;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.session.IMMessageInfo;
import com.netease.nimlib.session.SessionCache;
import com.netease.nimlib.session.filter.MessageFilter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The message model and the event bus: events to observers, results to callbacks, outgoing messages, message fields
 * and extensions, the type filter and the session caches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageModelTest {

    /**
     * The Robolectric application, passed to NimConfig.init before each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void init() {
        NimConfig.init(app, null);
        // This account becomes the sender of the messages MessageFactory creates here, which
        // outgoingMessagesAreFilledIn checks as "me".
        NimConfig.setAccount("me");
        // Closes any database an earlier test left open, so each test here starts with none open.
        DatabaseManager.getInstance().close();
    }

    /**
     * Builds a bare message with the given session type and the type's value; the filter and
     * round-trip tests use it instead of factory messages.
     */
    private static IMMessageInfo message(SessionType session, MessageType type) {
        IMMessageInfo m = new IMMessageInfo();
        m.setSessionType(session);
        m.setStatus(type.getValue());
        return m;
    }

    /** An event posted from another thread reaches its key's observers on the main thread, then stops. */
    @Test
    public void eventReachesItsObserversOnTheMainThread() throws Exception {
        final List<Object> got = new ArrayList<>();
        Observer<Object> observer = new Observer<Object>() {
            @Override
            public void onEvent(Object event) {
                // Fails the test if delivery runs on any thread other than the main looper's, and
                // the poster thread below is not that thread.
                assertEquals(Looper.getMainLooper().getThread(), Thread.currentThread());
                got.add(event);
            }
        };
        final IMMessageInfo msg = new IMMessageInfo();
        // The key is the interface's simple name plus a method path; the unread-count notice below
        // goes under another key, so it never lands in got.
        String key = MessageCallback.class.getSimpleName() + "/observeMsgStatus";
        EventNotifier.observe(key, observer, true);
        // Observing the same observer twice under one key still gives one delivery: after idling,
        // got holds msg exactly once.
        EventNotifier.observe(key, observer, true);
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                MessageSender.notifyMessageStatus(msg);
                MessageSender.notifyUnreadCountChange(3);
            }
        });
        poster.start();
        // Waits up to 5 s for the poster; both notify calls only queue work, so got is still empty
        // after the join.
        poster.join(5000);
        assertTrue(got.isEmpty());
        // Running the main looper's queue delivers the queued status event, and only that event,
        // to the observer.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList(msg), got);

        // false removes the observer; the next status notice finds no one, so got stays at one
        // element.
        EventNotifier.observe(key, observer, false);
        MessageSender.notifyMessageStatus(msg);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }

    /** A submitted result reaches the callback once: 200 as success, a throwable as exception, else failure. */
    @Test
    public void resultReachesTheCallbackOnce() {
        // Each callback appends a tag and its value, so the final string shows which callbacks ran
        // and in what order.
        final StringBuilder calls = new StringBuilder();
        RequestCallback<Object> callback = new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                calls.append("ok:").append(result).append(' ');
            }

            @Override
            public void onFailed(int code) {
                calls.append("failed:").append(code).append(' ');
            }

            @Override
            public void onException(Throwable exception) {
                calls.append("ex:").append(exception.getMessage()).append(' ');
            }
        };
        Transaction done = new Transaction();
        Transaction broken = new Transaction();
        Transaction refused = new Transaction();
        for (Transaction t : asList(done, broken, refused)) {
            // Ties each transaction to the same callback; the fourth transaction below gets none.
            EventNotifier.setCallback(t, callback);
        }
        done.setSuccess("r1").submit();
        // A second submit of an already submitted transaction adds nothing: ok:r1 appears once.
        done.submit();
        broken.setError(new IllegalStateException("boom")).submit();
        // Result code 408, with no success value or error, reaches onFailed with that code; a
        // success value goes to onSuccess and an error to onException.
        refused.setResultCode(408).submit();
        // A transaction with no callback set is submitted without changing the string.
        new Transaction().setSuccess("nobody").submit();
        // Runs what the submits posted to the main looper; the expected string lists the three
        // callbacks in submit order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok:r1 ex:boom failed:408 ", calls.toString());
    }

    /** A text message is outgoing, from the account, sending, with a fresh id; a timed one holds its time. */
    @Test
    public void outgoingMessagesAreFilledIn() {
        // Lower bound for the creation time; the upper bound is read after the message exists.
        long before = System.currentTimeMillis();
        IMMessageInfo text = (IMMessageInfo) MessageFactory.createTextMessage("u2", SessionType.P2P, "hello");
        IMMessageInfo other = (IMMessageInfo) MessageFactory.createTextMessage("u2", SessionType.P2P, "again");
        // Ids are 32 lowercase hex digits, and two messages created one after the other get
        // different ones.
        assertTrue(text.getUuid().matches("[0-9a-f]{32}") && !text.getUuid().equals(other.getUuid()));
        // The factory fills in the sender from the account, the session id from its first
        // argument, direction Out, status sending and type text; content is read with false passed
        // to getContent.
        assertEquals(asList("me", "u2", MessageDirection.Out, MessageStatus.sending, MessageType.text, "hello"), asList(
                text.getFromAccount(), text.getSessionId(), text.getDirection(), text.getMsgStatus(), text.getMessageType(), text.getContent(false)));
        assertTrue(text.getTime() >= before && text.getTime() <= System.currentTimeMillis());

        // A timed message takes the session id, the session type and the given 1234 as its time.
        IMMessageInfo timed = (IMMessageInfo) MessageFactory.createTimedMessage("t1", SessionType.Team, 1234L);
        assertEquals(asList("t1", SessionType.Team, 1234L), asList(timed.getSessionId(), timed.getSessionType(), timed.getTime()));
    }

    /** Config flags, team and remote extensions go out as JSON and come back; file content is parsed. */
    @Test
    public void fieldsAndExtensionsRoundTrip() throws Exception {
        MessageConfig config = new MessageConfig();
        // Only push and unread count are turned off; history and roaming keep their true defaults,
        // as checked below.
        config.enablePush = false;
        config.enableUnreadCount = false;
        TeamExtension ext = new TeamExtension();
        ext.setEnabled(true);
        ext.setValue("v");
        ext.setData(asList("a1", "a2"));
        // sent only supplies the extension strings; got is a separate file message that takes them
        // over.
        IMMessageInfo sent = message(SessionType.Team, MessageType.text);
        sent.setMessageConfig(config);
        sent.setTeamExtensionData(ext);
        RemoteExtension remote = new RemoteExtension();
        remote.put("k", "x");
        sent.setRemoteExtensionObject(remote);

        IMMessageInfo got = message(SessionType.Team, MessageType.file);
        // The message config travels inside the custom extension: got never calls
        // setMessageConfig, yet it reads both false flags back.
        got.setCustomExtension(sent.getCustomExtension());
        got.setTeamExtension(sent.getTeamExtension());
        got.setRemoteExtension(sent.getRemoteExtension());
        // Because got is a file message, this JSON content is parsed into the FileAttachment
        // returned by getSessionRecord, with name a.pdf and size 12.
        got.setContent("{\"name\":\"a.pdf\",\"size\":12,\"url\":\"http://h/a\"}");
        assertFalse(got.getMessageConfig().enablePush);
        assertFalse(got.getMessageConfig().enableUnreadCount);
        assertTrue(got.getMessageConfig().enableHistory && got.getMessageConfig().enableRoaming);
        assertTrue(got.getTeamExtensionData().isEnabled());
        assertEquals("v", got.getTeamExtensionData().getValue());
        assertEquals(asList("a1", "a2"), got.getTeamExtensionData().getData());
        // The remote extension is held as a JSON string, so it parses back to k = x.
        assertEquals("x", new JSONObject(got.getRemoteExtension()).getString("k"));
        FileAttachment file = (FileAttachment) got.getSessionRecord();
        assertEquals("a.pdf", file.getDisplayName());
        assertEquals(12L, file.getSize());
    }

    /** Only text messages of single and team chats pass. */
    @Test
    public void filterPassesP2pAndTeamTextOnly() {
        assertTrue(MessageFilter.isSupported(message(SessionType.P2P, MessageType.text)));
        assertTrue(MessageFilter.isSupported(message(SessionType.Team, MessageType.text)));
        // A file message fails even in a single chat, and a text message fails when the session
        // type is None.
        assertFalse(MessageFilter.isSupported(message(SessionType.P2P, MessageType.file)));
        assertFalse(MessageFilter.isSupported(message(SessionType.None, MessageType.text)));
    }

    /** Clearing empties the message cache, the revoke records, the notification cache and the pending ids. */
    @Test
    public void clearAllEmptiesTheSessionCaches() {
        IMMessageInfo msg = (IMMessageInfo) MessageFactory.createTextMessage("u2", SessionType.P2P, "hi");
        // The message goes into the primary memory cache, and MessageCache.queryMessage finds it
        // there by uuid.
        PrimaryMemoryCache.getInstance().put(msg);
        MessageCache.markRevoked("r1");
        NotificationCache.add(msg);
        SessionCache.getInstance().addPending("e1");
        assertEquals(msg, MessageCache.queryMessage(msg.getUuid()));
        assertTrue(SessionCache.getInstance().isPending("e1"));

        // One clearAll call empties all four stores: the lookup returns null, the revoke record is
        // null, the notification cache counts 0 and holds no messages, and e1 is no longer
        // pending.
        SessionCache.getInstance().clearAll();
        assertNull(MessageCache.queryMessage(msg.getUuid()));
        assertNull(MessageCache.getRevokeRecord("r1"));
        assertEquals(0, NotificationCache.getCount());
        assertTrue(NotificationCache.getMessages().isEmpty());
        assertFalse(SessionCache.getInstance().isPending("e1"));
    }
}
