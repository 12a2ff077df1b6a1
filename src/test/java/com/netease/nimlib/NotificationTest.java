/*
 * Checks NotificationHelper against Robolectric's notification manager. Titles and texts draw on
 * the team and member names in the cache database. In folded mode every notification reuses id 0
 * under tag nim_message, and one that follows within 1.5 s replaces the last silently; in unfolded
 * mode each is posted under its own id. cancelNotification removes everything posted. describe
 * flattens a notification to title|text|ticker|when|sound-and-vibrate bits, so whole notifications
 * compare as strings.
 */
package com.netease.nimlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.netease.nimlib.database.base.Database;
import com.netease.nimlib.database.DatabaseManager;
import com.netease.nimlib.notification.NotificationHelper;
import com.netease.nimlib.sdk.message.MessageFactory;
import com.netease.nimlib.sdk.message.constant.SessionType;
import com.netease.nimlib.session.IMMessageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The status-bar notification for new messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeAll() {
        // The test turns folding off midway; switching it back on here restores the folded mode
        // the test's first half expects.
        NimConfig.getOptions().notificationOptions.notificationFolded = true;
        // Closes the notify13 database the test opened.
        DatabaseManager.getInstance().close();
    }

    private static IMMessageInfo message(String sessionId, SessionType type, String from, String text) {
        IMMessageInfo m = (IMMessageInfo) MessageFactory.createTextMessage(sessionId, type, text);
        m.setFromAccount(from);
        // A fixed time of 1000 makes the when field read 1000 in every described notification.
        m.setTime(1000L);
        return m;
    }

    private static String describe(Notification n) {
        // The last field masks defaults with sound and vibrate: 3 means both (1 | 2), and 0 means
        // a silent notification.
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + "|" + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                + "|" + n.tickerText + "|" + n.when + "|" + (n.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
    }

    /**
     * Folded, one notification carries the team's name, the member's team nick and the count, and a second
     * within 1.5 s replaces it silently; unfolded, each gets its own id; cancelling removes them all.
     */
    @Test
    public void notificationIsShownFoldedOrUnfoldedAndCancelled() {
        NimConfig.init(app, null);
        assertTrue(DatabaseManager.getInstance().open(app, "notify13"));
        Database cache = DatabaseManager.getInstance().getCacheDatabase();
        // The team name and the member's team nick come from these cache rows: "Team One" appears
        // in the title and ticker, and "Bobby: hi" is the text.
        cache.execSQL("INSERT INTO team(id, name) VALUES ('t13', 'Team One')");
        cache.execSQL("INSERT INTO tuser(tid, account, nick) VALUES ('t13', 'bob', 'Bobby')");
        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Moves the main looper's clock 5 s ahead once; no later call advances it, so the second
        // folded call falls within 1.5 s of the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        IMMessageInfo team = message("t13", SessionType.Team, "bob", "hi");
        IMMessageInfo single = message("amy", SessionType.P2P, "amy", "yo");
        Map<String, IMMessageInfo> map = new LinkedHashMap<>();
        map.put("t13", team);
        NotificationHelper folded = new NotificationHelper();
        // Folded, the count 150 shows as (99) in the title, and the notification is posted under
        // tag nim_message with id 0.
        folded.showNotification(team, map, "bob", 150, false);
        assertEquals("Team One(99)|Bobby: hi|Team One发来一条消息|1000|3", describe(manager.getNotification("nim_message", 0)));
        map.put("amy", single);
        // With two sessions in the map, the folded notification takes the app label as its title
        // and a text carrying 2. It replaces id 0 silently, so the manager still holds one
        // notification.
        folded.showNotification(single, map, null, 151, false);
        assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()) + "|2个联系人发来了消息|amy发来一条消息|1000|0",
                describe(manager.getNotification("nim_message", 0)));
        assertEquals(1, manager.size());
        folded.cancelNotification();
        assertEquals(0, manager.size());

        NimConfig.getOptions().notificationOptions.notificationFolded = false;
        NotificationHelper unfolded = new NotificationHelper();
        // Unfolded, the fourth argument becomes the notification id (1 and 2 here), and the title
        // carries no count.
        unfolded.showNotification(single, map, null, 1, false);
        unfolded.showNotification(team, map, "bob", 2, false);
        assertEquals(Arrays.asList("amy|yo|amy发来一条消息|1000|3", "Team One|Bobby: hi|Team One发来一条消息|1000|0"),
                Arrays.asList(describe(manager.getNotification("nim_message", 1)), describe(manager.getNotification("nim_message", 2))));
        unfolded.cancelNotification();
        assertEquals(0, manager.size());
    }
}
