/*
 * Checks the achievement screens against server data. MyAchievementActivity is reached from the
 * person tab of MainActivity. It fills its counts from engineer/detail, builds its level row, and
 * leads to LevelViewActivity and to AppraiseListActivity, whose tab titles carry the review
 * counts. DiscussManageActivity is started with ACHIEVEMENT_TAG 0 and lists evaluated orders from
 * evaluateTicketList. In each test, the reply is registered before sign-in, and the test waits on
 * a view the reply fills before reading the rest.
 */
package com.zalneno.dcone.engineer.activity;

import static com.zalneno.dcone.engineer.JobSteps.click;
import static com.zalneno.dcone.engineer.JobSteps.next;
import static com.zalneno.dcone.engineer.JobSteps.nextName;
import static com.zalneno.dcone.engineer.JobSteps.signIn;
import static com.zalneno.dcone.engineer.JobSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.View.RatingBarView;
import com.zalneno.dcone.engineer.activity.mine.fragmentaccessmentL.LevelViewActivity;
import com.zalneno.dcone.engineer.activity.mine.student.AppraiseListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Achievements and evaluations: MyAchievementActivity from the "me" tab, its levels and reviews; DiscussManageActivity. */
@RunWith(RobolectricTestRunner.class)
public class MyAchievementJobsTest {

    /**
     * Reads the view's text as a String. It throws ClassCastException if the id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void achievementsFromTheMeTabWithLevelsAndReviews() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/server/engineer/detail", "{\"result\":\"success\",\"body\":{\"projectNum\":12,"
                    + "\"yearTotalIncome\":\"36000\",\"moonTotalIncome\":\"3000\",\"goodNum\":\"10\",\"midNum\":\"2\",\"badNum\":\"0\","
                    + "\"levelName\":\"DIAMOND\",\"levelNum\":\"1\",\"levelNameSed\":\"STAR\",\"levelNumSed\":\"3\"}}");
            signIn(null);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            click(main.findViewById(R.id.personRadio));
            click(main.findViewById(R.id.myAchievement));
            MyAchievementActivity achievement = start(next(main));
            // projectNum arrives as the number 12 and is shown as the text 12. Waiting for that
            // text means the reply has been applied to the screen.
            server.idleUntil(() -> "12".equals(text(achievement, R.id.completeOrderNum)));
            assertEquals("36000", text(achievement, R.id.yearMakeMoney));
            assertEquals("3000", text(achievement, R.id.monthMakeMoney));
            assertEquals("10", text(achievement, R.id.haopingNumber));
            // The level row has four views, which equals levelNum 1 plus levelNumSed 3 from the
            // reply.
            assertEquals(4, ((LinearLayout) achievement.findViewById(R.id.levelContainerLL)).getChildCount());
            // The detail call is a POST, and its recorded line shows the access token right after
            // the path.
            assertTrue(server.requests().toString(), server.requests().toString().contains("POST /server/engineer/detail access_token=tok-1"));

            click(achievement.findViewById(R.id.engineerGrade));
            assertEquals(LevelViewActivity.class.getName(), nextName(achievement));
            click(achievement.findViewById(R.id.activity_my_achievementLl));
            Intent reviews = next(achievement);
            AppraiseListActivity list = start(reviews);
            TabLayout tabs = list.findViewById(R.id.activity_accessment_tl);
            // The first tab shows goodNum 10 and the third shows badNum 0, from the same detail
            // reply.
            assertEquals("好 评(10)", tabs.getTabAt(0).getText().toString());
            assertEquals("差 评(0)", tabs.getTabAt(2).getText().toString());
        }
    }

    @Test
    public void evaluatedOrdersOfOneKind() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/server/ticket/evaluateTicketList", "{\"result\":\"success\",\"body\":[{\"ticketNo\":\"NO-1\","
                    + "\"serviceName\":\"网络维护\",\"finishDate\":\"2026-12-01\",\"engineerScore\":{\"comment\":\"很专业\","
                    + "\"satisfaction\":\"5\",\"speciality\":\"4\"}}]}");
            signIn(null);
            Intent good = new Intent(RuntimeEnvironment.getApplication(), DiscussManageActivity.class)
                    .putExtra(Global.ACHIEVEMENT_TAG, "0");
            DiscussManageActivity discuss = Robolectric.buildActivity(DiscussManageActivity.class, good).setup().get();
            ListView list = discuss.findViewById(R.id.achievementListView);
            // The wait ends once the list has an adapter, and only then is row 0 read.
            server.idleUntil(() -> list.getAdapter() != null);
            // Row 0 is built straight from the adapter with no convertView, so the check does not
            // depend on the ListView having laid out its children.
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("NO-1", ((TextView) row.findViewById(R.id.orderNumber)).getText().toString());
            assertEquals("很专业", ((TextView) row.findViewById(R.id.acquireComment)).getText().toString());
            // The main looper is advanced by 400 ms of time before the stars are read; they are
            // then expected to match satisfaction 5.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
            assertEquals(5f, ((RatingBarView) row.findViewById(R.id.serviceStars)).getStar(), 0.01f);
            String request = server.requests().get(0);
            // The list request carries the ACHIEVEMENT_TAG value as evaluateType (0 here) and the
            // signed-in userId.
            assertTrue(request, request.contains("evaluateType=0") && request.contains("userId=u7"));
        }
    }
}
