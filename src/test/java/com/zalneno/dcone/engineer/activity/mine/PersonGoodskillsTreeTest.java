/*
 * Walks the three-level skill tree: the first level lists top skills, the second their kinds, and
 * the third brands with an "other" row for a typed brand. Each level is started from the intent
 * the previous level sent, and each screen's request names its parent node, from root down. Before
 * a screen starts, the node-list reply is registered again with that level's nodes. Saving on the
 * third level sends the ticked brand ids and any typed brand, finishes all three levels and opens
 * the summary. Unticking every loaded brand sends a delete instead, and when no brands loaded,
 * saving sends no delete.
 */
package com.zalneno.dcone.engineer.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Keep the skill tree, first level, second level, brands with an "other" entry, then the summary. */
@RunWith(RobolectricTestRunner.class)
public class PersonGoodskillsTreeTest {

    /**
     * Wraps node objects in the node-list reply each level reads.
     */
    static String nodes(String... rows) {
        return "{\"result\":\"success\",\"body\":{\"skillTreeNodeList\":[" + String.join(",", rows) + "]}}";
    }

    /**
     * isChoose "1" marks a node the engineer already has; nodeType "other" marks the free-text
     * entry.
     */
    static String node(String id, String value, String type, String chosen) {
        return "{\"skillTreeNodeId\":\"" + id + "\",\"value\":\"" + value + "\",\"nodeType\":\"" + type + "\",\"isChoose\":\"" + chosen + "\"}";
    }

    /**
     * Idling the server after setup lets the screen's node request be answered before the test
     * reads it.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent, StandIn server) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        server.idle();
        return activity;
    }

    /** The row at i of a laid out list. */
    static View row(Activity activity, int list, int i) {
        // A RecyclerView creates child rows only once laid out, so it is measured and laid out at
        // a fixed 480 by 2000.
        RecyclerView recycler = activity.findViewById(list);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 2000);
        // The index counts laid-out children, which match adapter positions only while all rows
        // fit in 2000 pixels.
        return recycler.getChildAt(i);
    }

    static String last(StandIn server) throws Exception {
        List<String> requests = server.requests();
        // The most recent request is the one the last screen or click sent.
        return requests.get(requests.size() - 1);
    }

    @Test
    public void chooseBrandsThroughTheTreeAndSeeTheSummary() throws Exception {
        try (StandIn server = new StandIn()) {
            // The token and user id are written straight to preferences under the keys the
            // requests read.
            ShareUtils.setString(RuntimeEnvironment.getApplication(), "access_token", "tok");
            ShareUtils.setString(RuntimeEnvironment.getApplication(), "userId", "u7");
            // n1 is already chosen; n9 is the "other" entry.
            server.reply("/server/skill/engineerMasterySkill", nodes(node("n1", "网络", "normal", "1"), node("n9", "其他", "other", "0")));
            Activity first = start(PersonGoodskillsFirstActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonGoodskillsFirstActivity.class), server);
            // The first level asks for the children of root.
            assertTrue(last(server), last(server).contains("userId=u7&parentNodeId=root access_token=tok"));
            View network = row(first, R.id.activity_person_goodskillsfirst_rl, 0);
            assertEquals("网络", ((TextView) network.findViewById(R.id.item_person_goodskillsfirst_nameTv)).getText().toString());
            // The chosen node shows its tick view.
            assertEquals(View.VISIBLE, network.findViewById(R.id.item_person_goodskillsfirst_nike).getVisibility());
            // The "other" row opens its own screen instead of the next level.
            row(first, R.id.activity_person_goodskillsfirst_rl, 1).findViewById(R.id.item_person_goodskillsfirst).performClick();
            Intent other = shadowOf(first).getNextStartedActivity();
            assertEquals(FirstOtherActivity.class.getName(), other.getComponent().getClassName());
            assertEquals("n9", other.getStringExtra("skillTreeId"));
            network.findViewById(R.id.item_person_goodskillsfirst).performClick();
            Intent toTwice = shadowOf(first).getNextStartedActivity();

            // The second level's nodes are registered before it starts and asks.
            server.reply("/server/skill/engineerMasterySkill", nodes(node("s1", "交换机", "normal", "0"), node("s9", "其他", "other", "0")));
            Activity twice = start(PersonGoodskillsTwiceActivity.class, toTwice, server);
            // The second level asks for the children of the first-level node n1 that was tapped.
            assertTrue(last(server), last(server).contains("parentNodeId=n1"));
            row(twice, R.id.activity_person_goodskillstwice_rl, 1).findViewById(R.id.item_person_goodskillsfirst).performClick();
            Intent twiceOther = shadowOf(twice).getNextStartedActivity();
            assertEquals(TwiceOtherActivity.class.getName(), twiceOther.getComponent().getClassName());
            assertEquals("s9", twiceOther.getStringExtra("skillTreeId"));
            row(twice, R.id.activity_person_goodskillstwice_rl, 0).findViewById(R.id.item_person_goodskillsfirst).performClick();
            Intent toThird = shadowOf(twice).getNextStartedActivity();
            // The tapped kind's name travels to the third level.
            assertEquals("交换机", toThird.getStringExtra("value"));

            // b2 starts ticked, and b9 is an "other" row with no value.
            server.reply("/server/skill/engineerMasterySkill", nodes(node("b1", "华为", "normal", "0"), node("b2", "思科", "normal", "1"),
                    "{\"skillTreeNodeId\":\"b9\",\"nodeType\":\"other\",\"isChoose\":\"0\"}"));
            server.reply("/server/skill/saveSkill", "{\"result\":\"success\"}");
            server.reply("/server/skill/masterySkillList", "{\"result\":\"success\",\"body\":[{\"firstValue\":\"网络\","
                    + "\"secondValue\":\"交换机\",\"thirdValue\":\"华为、思科、锐捷\"}]}");
            Activity third = start(PersonGoodskillsThirdActivity.class, toThird, server);
            assertTrue(last(server), last(server).contains("parentNodeId=s1"));
            assertTrue(((CheckBox) row(third, R.id.activity_person_goodskillsthirdRl, 1).findViewById(R.id.item_person_goodskills_thirdCb)).isChecked());
            // Tapping b1's row ticks it alongside b2.
            row(third, R.id.activity_person_goodskillsthirdRl, 0).findViewById(R.id.item_person_goodskills_third_Rl).performClick();
            ((EditText) row(third, R.id.activity_person_goodskillsthirdRl, 2).findViewById(R.id.item_other_skill_typeEd)).setText("锐捷");
            // The menu view saves the brands.
            third.findViewById(R.id.menu_flowTv).performClick();
            server.idle();
            String save = last(server);
            assertTrue(save, save.startsWith("POST /server/skill/saveSkill access_token=tok"));
            // Ticked brands are sent as bare ids, and the typed brand is sent with the other
            // node's id.
            assertTrue(save, save.contains("{\"skillTreeNodeId\":\"b1\"}") && save.contains("{\"skillTreeNodeId\":\"b2\"}")
                    && save.contains("\"selfThirdValue\":\"锐捷\"") && save.contains("\"skillTreeNodeId\":\"b9\""));
            // A save closes all three levels, so the back stack is cleared.
            assertTrue(first.isFinishing() && twice.isFinishing() && third.isFinishing());

            // The summary lists masterySkillList entries as first-second kind and the brands text
            // as given.
            Intent toSum = shadowOf(third).getNextStartedActivity();
            Activity sum = start(PersonGoodskillsSumActivity.class, toSum, server);
            View summary = row(sum, R.id.activity_person_goodskillssum_rl, 0);
            assertEquals("网络-交换机", ((TextView) summary.findViewById(R.id.activity_person_goodskillssum_typecontentTv)).getText().toString());
            assertEquals("华为、思科、锐捷", ((TextView) summary.findViewById(R.id.activity_person_goodskillssum_brandscontentTv)).getText().toString());
        }
    }

    @Test
    public void untickingEveryBrandDeletesTheSkill() throws Exception {
        try (StandIn server = new StandIn()) {
            ShareUtils.setString(RuntimeEnvironment.getApplication(), "access_token", "tok");
            // The only brand starts ticked, so one tap unticks every brand.
            server.reply("/server/skill/engineerMasterySkill", nodes(node("b2", "思科", "normal", "1")));
            server.reply("/server/skill/deleteSkill", "{\"result\":\"success\"}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonGoodskillsThirdActivity.class)
                    .putExtra("value", "交换机").putExtra("skillTree", "s1");
            Activity third = start(PersonGoodskillsThirdActivity.class, intent, server);
            row(third, R.id.activity_person_goodskillsthirdRl, 0).findViewById(R.id.item_person_goodskills_third_Rl).performClick();
            third.findViewById(R.id.menu_flowTv).performClick();
            server.idle();
            // With no brand ticked, saving deletes the skill under s1 and still opens the summary.
            assertTrue(last(server), last(server).startsWith("GET /server/skill/deleteSkill?parentNodeId=s1 access_token=tok"));
            assertEquals(PersonGoodskillsSumActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void savingWhenTheBrandsDidNotLoadDeletesNothing() throws Exception {
        try (StandIn server = new StandIn()) {
            ShareUtils.setString(RuntimeEnvironment.getApplication(), "access_token", "tok");
            // No node-list reply is registered, so the third level has no brands when saving.
            server.reply("/server/skill/deleteSkill", "{\"result\":\"success\"}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonGoodskillsThirdActivity.class)
                    .putExtra("value", "交换机").putExtra("skillTree", "s1");
            Activity third = start(PersonGoodskillsThirdActivity.class, intent, server);
            third.findViewById(R.id.menu_flowTv).performClick();
            server.idle();
            // Without loaded brands, saving must not delete the existing skill.
            assertFalse(server.requests().toString(), server.requests().toString().contains("/server/skill/deleteSkill"));
        }
    }
}
