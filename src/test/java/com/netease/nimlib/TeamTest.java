/*
 * Tests team data handling. TeamHelper parses a team from a JSON object under tinfo and builds
 * teams and members from TaggedRecords. It saves and updates them in the cache database, read back
 * through TeamDatabase, and announces each change on the team observer keys. One observer is
 * registered on three TeamServiceObserver keys before each test and removed after it. It records
 * every event as a short string, so the test can check the order of announcements.
 */
package com.netease.nimlib;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.database.DatabaseManager;
import com.netease.nimlib.event.EventNotifier;
import com.netease.nimlib.team.TeamDatabase;
import com.netease.nimlib.team.TeamHelper;
import com.netease.nimlib.team.TeamImpl;
import com.netease.nimlib.team.TeamMemberImpl;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.constant.TeamType;
import com.netease.nimlib.sdk.team.TeamServiceObserver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Team data: a team's JSON, and teams and members built from server records, saved to the cache database and
 * announced to the team observers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TeamTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Events in arrival order, each flattened by describe.
     */
    private final List<String> events = new ArrayList<>();
    private final Observer<Object> observer = new Observer<Object>() {
        @Override
        public void onEvent(Object event) {
            events.add(describe(event));
        }
    };
    /**
     * Method paths appended to TeamServiceObserver's simple name: team updates, member updates and
     * member removal.
     */
    private static final String[] KEYS = {"/observeTeamUpdate", "/observeMemberUpdate", "/observeMemberRemove"};

    @Before
    public void init() {
        NimConfig.init(app, null);
        NimConfig.setAccount("me");
        for (String key : KEYS) {
            EventNotifier.observe(TeamServiceObserver.class.getSimpleName() + key, observer, true);
        }
    }

    @After
    public void closeAll() {
        // Unregisters from the three keys so a later test's events do not reach this instance's
        // list.
        for (String key : KEYS) {
            EventNotifier.observe(TeamServiceObserver.class.getSimpleName() + key, observer, false);
        }
        // Closes the team14 database opened by the save test.
        DatabaseManager.getInstance().close();
    }

    /** A team as its name, a member as its account, a list as [its elements]. */
    private static String describe(Object event) {
        if (event instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object o : (List<?>) event) {
                sb.append(describe(o)).append(' ');
            }
            return sb.toString().trim() + "]";
        }
        // Anything that is not a list, a TeamImpl or a TeamMemberImpl fails this cast. For
        // example, a list of members me and bob becomes [me bob], and a single removed member
        // becomes bob.
        return event instanceof TeamImpl ? ((TeamImpl) event).getName() : ((TeamMemberImpl) event).getAccount();
    }

    private static com.netease.nimlib.protocol.record.TaggedRecord record(Object... tagsAndValues) {
        com.netease.nimlib.protocol.record.TaggedRecord r = new com.netease.nimlib.protocol.record.TaggedRecord();
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            // Values go through String.valueOf, so numbers such as 1 are stored as "1".
            r.put((Integer) tagsAndValues[i], String.valueOf(tagsAndValues[i + 1]));
        }
        return r;
    }

    /** A "tinfo" object with numeric tags becomes a team; text that is not such JSON gives null. */
    @Test
    public void teamJsonIsParsed() throws Exception {
        JSONObject tinfo = new JSONObject().put("1", "t1").put("3", "owner").put("5", "Team One").put("4", 1)
                .put("9", 12).put("14", "intro").put("22", 1).put("100", 1);
        // The team sits under the tinfo key with numeric string tags: 1 is the id, 3 the owner, 5
        // the name, 9 the member count 12 and 14 the introduction.
        TeamImpl team = TeamHelper.parseTeam(new JSONObject().put("tinfo", tinfo).toString());
        assertEquals(asList("t1", "owner", "Team One", TeamType.Advanced, 12, "intro", true),
                asList(team.getId(), team.getOwner(), team.getName(), team.getType(), team.getMemberCount(), team.getIntroduce(), team.isMute()));
        assertEquals(com.netease.nimlib.sdk.team.constant.TeamInviteMode.All, team.getInviteMode());
        // A JSON object without tinfo and text that is not JSON both give null.
        assertNull(TeamHelper.parseTeam("{\"team\":{}}"));
        assertNull(TeamHelper.parseTeam("not json"));
    }

    /** A team and members from records are saved and announced; updates and a removal reach both. */
    @Test
    public void teamAndMembersAreSavedAndAnnounced() {
        assertTrue(DatabaseManager.getInstance().open(app, "team14"));
        // The first save is announced as [Old]; tag 3 holds the owner me, the account set in init.
        TeamHelper.saveTeam(TeamImpl.fromRecord(record(1, "t1", 3, "me", 5, "Old", 8, 1, 13, 1, 22, 1)));
        // Member tag 4 is 1 for me and 0 for bob; after saving, getSelfMemberType reads back 1 for
        // the account me.
        TeamHelper.saveMembers(new ArrayList<>(asList(TeamMemberImpl.fromRecord(record(1, "t1", 3, "me", 4, 1)),
                TeamMemberImpl.fromRecord(record(1, "t1", 3, "bob", 4, 0, 5, "Bobby")))));
        // A partial team record renames the team to New and sets the icon; the update is announced
        // as [New].
        TeamHelper.updateTeam("t1", record(5, "New", 7, "http://h/icon.png", 100, 1));
        // Tag 13 on a member record sets mute, read back as 1; the nick Bobby from the save
        // survives this partial update.
        TeamHelper.updateMember(record(1, "t1", 3, "bob", 13, 1));
        // Removal is announced with the bare member rather than a list, and it leaves bob's row
        // with valid 0 instead of deleting it.
        TeamHelper.removeMember("t1", "bob");

        // team, the ownership it gains with the members, members, the team update, a member update, the removal
        assertEquals(asList("[Old]", "[Old]", "[me bob]", "[New]", "[bob]", "bob"), events);
        TeamImpl team = TeamDatabase.queryTeam("t1");
        assertEquals(asList("New", "http://h/icon.png", true, com.netease.nimlib.sdk.team.constant.TeamInviteMode.All, true),
                asList(team.getName(), team.getIcon(), team.isMute(), team.getInviteMode(), team.isValidAndMember()));
        TeamMemberImpl bob = TeamDatabase.queryMember("t1", "bob");
        // Nick from the save, mute 1 from the update, valid 0 from the removal.
        assertEquals(asList("Bobby", 1, 0), asList(bob.getNick(), bob.getMute(), bob.getValid()));
        assertEquals(1, TeamDatabase.getSelfMemberType("t1"));
    }
}
