/*
 * Drives the achievement screen reached from the me tab. The test checks that the grade row opens
 * the level rules page, then that the review row opens the review list, whose three tabs each
 * query reviews by evaluate type. The StandIn server is primed with an engineer detail holding one
 * good review and with a single review that carries a follow-up. The test then checks how the
 * first tab counts that review and renders its row.
 */
package com.zalneno.dcone.engineer.activity.mine.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.MyAchievementActivity;
import com.zalneno.dcone.engineer.activity.mine.MineStart;
import com.zalneno.dcone.engineer.activity.mine.fragmentaccessmentL.LevelViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Customer reviews and the level rules, from the "me" tab's 我的业绩 row. */
@RunWith(RobolectricTestRunner.class)
public class AppraiseListReviewsTest {

    @Test
    public void reviewsAreListedPerKindAndTheLevelRulesOpen() throws Exception {
        // try-with-resources closes the StandIn server when the block ends, so its replies and
        // recorded requests do not reach another test.
        try (StandIn server = new StandIn()) {
            // The counts 1, 0 and 0 feed the tab titles. The one review row has a comment and one
            // follow-up entry, whose content is what the row shows.
            server.reply("/server/engineer/detail", "{\"result\":\"success\",\"body\":{\"goodNum\":\"1\",\"midNum\":\"0\",\"badNum\":\"0\",\"levelNum\":\"1\",\"levelName\":\"STAR\"}}")
                    .reply("/server/ticket/evaluateTicketList", "{\"result\":\"success\",\"body\":[{\"serviceName\":\"服务器维修\",\"engineerScore\":{"
                            + "\"comment\":\"修得快\",\"evaluateDate\":\"2024-05-06 10:20:30\",\"addEvaluation\":[{\"timeLable\":\"三天后追评\",\"addEvaluateContent\":\"一直正常\"}]}}]}");
            MineStart.signIn(null);
            MyAchievementActivity achievement = MineStart.start(MineStart.fromMe(R.id.myAchievement));
            // Lets pending requests get their replies before any row is clicked, so the screen
            // already holds the engineer detail.
            server.idle();
            achievement.findViewById(R.id.engineerGrade).performClick();
            LevelViewActivity level = MineStart.start(MineStart.next(achievement));
            assertEquals("等级说明", ((TextView) level.findViewById(R.id.allTitleName)).getText().toString());

            achievement.findViewById(R.id.activity_my_achievementLl).performClick();
            Intent toList = MineStart.next(achievement);
            AppraiseListActivity list = MineStart.start(toList);
            server.idle();
            // The good tab's title takes goodNum from the detail reply, so a goodNum of 1 reads 好
            // 评(1).
            assertEquals("好 评(1)", ((TabLayout) list.findViewById(R.id.activity_accessment_tl)).getTabAt(0).getText().toString());
            // Each of the three types 2, 1 and 0 must appear as evaluateType in some list request
            // that also carries userId u7. A type that no tab asks for fails with that type as the
            // message.
            for (String type : new String[]{"2", "1", "0"}) {
                assertTrue(type, server.requests().stream().anyMatch(l -> l.contains("/server/ticket/evaluateTicketList?")
                        && l.contains("evaluateType=" + type) && l.contains("userId=u7")));
            }
            // The first fragment holds the good reviews. Its recycler is measured and laid out by
            // hand at 480 by 800, so the layout manager creates row views that findViewByPosition
            // can return; without this pass it returns null.
            RecyclerView good = (RecyclerView) list.getSupportFragmentManager().getFragments().get(0).getView()
                    .findViewById(R.id.fragment_list_review_recycler);
            good.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            good.layout(0, 0, 480, 800);
            View row = good.getLayoutManager().findViewByPosition(0);
            assertEquals("服务器维修", ((TextView) row.findViewById(R.id.item_achievement_review_tv)).getText().toString());
            assertEquals("修得快", ((TextView) row.findViewById(R.id.item_achievement_review_ptv)).getText().toString());
            assertEquals("一直正常", ((TextView) row.findViewById(R.id.item_achievement_review_zpconTv)).getText().toString());
            // The seconds of evaluateDate are dropped from the shown time, so a value ending in
            // 10:20:30 shows as ending in 10:20.
            assertEquals("2024-05-06 10:20", ((TextView) row.findViewById(R.id.item_achievement_review_timeTv)).getText().toString());
        }
    }
}
