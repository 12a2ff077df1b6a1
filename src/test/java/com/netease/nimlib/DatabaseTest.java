/*
 * Exercises the SDK's message and cache SQLite databases under Robolectric, checking schema
 * versions, columns, table presence and row contents through the one helper. DatabaseManager is a
 * shared singleton, so closeAll runs after every test to release one account's files before the
 * next test opens another account. The upgrade test first builds an older file with a bare
 * NimSqliteDatabase, closes it, then reopens the same path through MsgDatabase. The lock test
 * opens a second raw Android connection on the file DatabaseManager uses, so both connections
 * contend for one lock.
 */
package com.netease.nimlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.nimlib.database.MsgDatabase;
import com.netease.nimlib.database.MsgTables;
import com.netease.nimlib.database.base.Database;
import com.netease.nimlib.database.base.SqlEscaper;
import com.netease.nimlib.database.base.TableDefinition;
import com.netease.nimlib.database.sqlite.NimSqliteDatabase;
import com.netease.nimlib.database.DatabaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's two databases: msg.db and nim_cache.db with their versioned tables, SQL with the lock retry, literal
 * escaping.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeAll() {
        // Releases the connections of whichever account the test opened; without it the singleton
        // would still hold the previous account's files in the next test.
        DatabaseManager.getInstance().close();
    }

    private static String one(Database db, String sql) {
        Cursor c = db.rawQuery(sql);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** A msg.db left at schema 4 is upgraded to 13, keeping its rows and gaining the later columns and tables. */
    @Test
    public void msgDatabaseUpgradesAnOldFileToSchema13() {
        Database old = new NimSqliteDatabase();
        // Opens the file at schema 4 with only the early versions of three tables, so the file on
        // disk has the older layout that MsgDatabase must later upgrade.
        assertTrue(old.open(context, "u1/msg.db", null, new TableDefinition[]{
                new TableDefinition("msghistory").addVersion(new MsgTables.MsgHistoryV1())
                        .addVersion(new MsgTables.MsgHistoryV2()).addVersion(new MsgTables.MsgHistoryV3()),
                new TableDefinition("lastMsg").addVersion(new MsgTables.LastMsgV1()).addVersion(new MsgTables.LastMsgV2()),
                new TableDefinition("system_msg").addVersion(new MsgTables.SystemMsgV1())}, 4));
        // A row written before the upgrade, used below to show that data survives and that a later
        // column gets its default.
        old.execSQL("INSERT INTO msghistory(uuid, content) VALUES (?, ?)", new Object[]{"m1", "hi"});
        // Closing frees the file so MsgDatabase can open the same path.
        old.close();

        Database db = new MsgDatabase(context, "u1", null, new NimSqliteDatabase());
        assertEquals("13", one(db, "PRAGMA user_version"));
        assertEquals("hi", one(db, "SELECT content FROM msghistory WHERE uuid = 'm1'"));
        // updatetime is absent at schema 4; reading 0 for the old row shows the upgrade added it
        // with a zero default.
        assertEquals("0", one(db, "SELECT updatetime FROM msghistory WHERE uuid = 'm1'"));
        db.execSQL("INSERT INTO lastMsg(uid, extension) VALUES ('a', 'x')");
        // These inserts prove only that lastMsg.extension and revoke_message exist after the
        // upgrade; either would fail on a missing column or table.
        db.execSQL("INSERT INTO revoke_message(uuid, time) VALUES ('m1', 5)");
        assertEquals("x", one(db, "SELECT extension FROM lastMsg"));
        assertEquals("1", one(db, "SELECT count(*) FROM revoke_message"));
        db.close();
    }

    /** The account's nim_cache.db is created at schema 9 with every table at its last version. */
    @Test
    public void cacheDatabaseIsCreatedAtSchema9() {
        assertTrue(DatabaseManager.getInstance().open(context, "u2"));
        Database cache = DatabaseManager.getInstance().getCacheDatabase();
        assertEquals("9", one(cache, "PRAGMA user_version"));
        cache.execSQL("INSERT INTO tuser(tid, account) VALUES ('t1', 'a')");
        cache.execSQL("INSERT INTO team(id, name, icon) VALUES ('t1', 'n', 'i')");
        // Checks four columns in one string: valid defaults to 1, mute and last_msg_time to 0, and
        // icon holds the inserted value, all reached through the join on tid.
        assertEquals("1|0|i|0", one(cache, "SELECT valid || '|' || mute || '|' || icon || '|' || last_msg_time FROM tuser JOIN team ON team.id = tuser.tid"));
        assertEquals("0", one(cache, "SELECT count(*) FROM friend"));
        assertEquals("0", one(cache, "SELECT count(*) FROM user_tag"));
    }

    /** A write that meets a locked file is tried again and lands once the other connection lets go. */
    @Test(timeout = 30000)
    public void execSqlRetriesWhileTheFileIsLocked() throws Exception {
        assertTrue(DatabaseManager.getInstance().open(context, "u3"));
        final Database db = DatabaseManager.getInstance().getDatabase();
        // The path DatabaseManager uses for account u3, so the raw connection below locks the very
        // file the SDK writes to.
        final String path = context.getApplicationInfo().dataDir + "/u3/msg.db";
        final CountDownLatch locked = new CountDownLatch(1);
        // another connection holds a write transaction for 5 s; one try gives up after the 2.5 s busy timeout
        Thread holder = new Thread(() -> {
            SQLiteDatabase other = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            other.beginTransaction();
            // The insert inside the open transaction takes the write lock, and the row commits
            // only after the sleep.
            other.execSQL("INSERT INTO sender_nick(account, nick) VALUES ('b', 'other')");
            locked.countDown();
            try {
                Thread.sleep(5000);
            } catch (InterruptedException ignored) {
            }
            other.setTransactionSuccessful();
            other.endTransaction();
            other.close();
        });
        holder.start();
        // Ensures the lock is held before the SDK writes, so the write cannot race ahead of it.
        assertTrue(locked.await(10, TimeUnit.SECONDS));
        // Starts while the file is locked; with the lock held 5 s and each try giving up after 2.5
        // s, it must retry at least once before it lands.
        db.execSQL("INSERT INTO sender_nick(account, nick) VALUES (?, ?)", new Object[]{"a", "mine"});
        holder.join(10000);
        // Two rows, the holder's committed b and the retried a, so neither write was lost.
        assertEquals("2", one(db, "SELECT count(*) FROM sender_nick"));
    }

    /** An escaped value with quotes goes into a literal and comes back unchanged. */
    @Test
    public void escapedLiteralRoundTrips() {
        assertTrue(DatabaseManager.getInstance().open(context, "u4"));
        Database db = DatabaseManager.getInstance().getDatabase();
        // Single quotes at the start, in the middle and already doubled, so escaping must handle
        // each position.
        String nick = "O'Brien's ''x'";
        db.execSQL("INSERT INTO sender_nick(account, nick) VALUES ('a', '" + SqlEscaper.escape(nick) + "')");
        // The escaped literal in WHERE matches the stored row and the value read back equals the
        // raw string, so escaping changes only the SQL text.
        assertEquals(nick, one(db, "SELECT nick FROM sender_nick WHERE nick = '" + SqlEscaper.escape(nick) + "'"));
    }
}
