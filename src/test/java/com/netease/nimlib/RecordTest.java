package com.netease.nimlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.netease.nimlib.friend.MessageRecord;
import com.netease.nimlib.protocol.record.TaggedRecord;
import com.netease.nimlib.protocol.packet.PacketReader;
import com.netease.nimlib.sdk.registry.value.ValueType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Tag records as they come off the wire, parsed into an online client and a friend record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordTest {

    /** Writes the tag/value pairs as a record body and reads the record back as the link would. */
    private static TaggedRecord wire(Object... tagsAndValues) {
        TaggedRecord record = new TaggedRecord();
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            record.put((Integer) tagsAndValues[i], (String) tagsAndValues[i + 1]);
        }
        return new PacketReader(new com.netease.nimlib.protocol.packet.PacketWriter().writeRecord(record).toByteBuffer()).readRecord();
    }

    /** An online client is read from its record and known by its client id (tag 13). */
    @Test
    public void onlineClientIsParsedAndKnownByClientId() {
        com.netease.nimlib.b.OnlineClientImpl phone = com.netease.nimlib.b.OnlineClientImpl.fromProtocol(wire(3, "1", 4, "Android 14", 13, "cid-1", 102, "10.0.0.1", 103, "n", 109, "1700000000000"));
        com.netease.nimlib.b.OnlineClientImpl again = com.netease.nimlib.b.OnlineClientImpl.fromProtocol(wire(3, "2", 13, "cid-1"));
        com.netease.nimlib.b.OnlineClientImpl pc = com.netease.nimlib.b.OnlineClientImpl.fromProtocol(wire(3, "1", 4, "Android 14", 13, "cid-2"));
        assertEquals("cid-1", phone.getClientId());
        assertEquals(phone, again);
        assertEquals(phone.hashCode(), again.hashCode());
        assertNotEquals(phone, pc);
    }

    /** A friend record takes tags 4 to 12, the extras as JSON; bad JSON leaves the other fields intact. */
    @Test
    public void friendRecordIsParsed() {
        MessageRecord r = MessageRecord.fromProtocol(wire(4, "bob", 5, "2", 6, "1", 7, "0", 8, "hi",
                9, "1700000000001", 10, "{\"tags\":[1,{\"a\":null}]}", 11, "1600000000000", 12, "1700000000002"));
        assertEquals("bob", r.getSessionId());
        assertEquals(Integer.valueOf(2), r.getCount());
        assertEquals(Integer.valueOf(1), r.getState());
        assertEquals(ValueType.DEFAULT, r.getFlagType());
        assertEquals("hi", r.getContent());
        assertEquals(Long.valueOf(1700000000001L), r.getTimestamp());
        assertEquals("{\"tags\":[1,{\"a\":null}]}", r.getExtrasJson());
        assertEquals(Long.valueOf(1600000000000L), r.getCreateTime());
        assertEquals(Long.valueOf(1700000000002L), r.getUpdateTime());

        MessageRecord bad = MessageRecord.fromProtocol(wire(4, "eve", 10, "{not json"));
        assertEquals("eve", bad.getSessionId());
        assertEquals("{not json", bad.getExtrasJson());
        assertNull(bad.getContent());
    }
}
