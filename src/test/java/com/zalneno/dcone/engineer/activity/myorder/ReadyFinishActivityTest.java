/*
 * Walks the finished-order screen and the progress timeline it opens. FINISHED is the
 * /ticket/myDetail reply, with plan and engineerScore nested in it and four status records whose
 * operation dates become the timeline's four step times. The first test starts ReadyFinishActivity
 * with status and ticketId extras, opens each section in turn, and reads the shared right drawer.
 * It then follows the progress row into CarryOutPrecessActivity, built from the very intent the
 * screen started. The second test builds the timeline directly from explicit time extras, to check
 * which time each photo drawer shows.
 */
package com.zalneno.dcone.engineer.activity.myorder;

import static com.zalneno.dcone.engineer.activity.myorder.MyOrderJobs.start;
import static com.zalneno.dcone.engineer.activity.myorder.MyOrderJobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.ShenmaClauseContentActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Review a finished order, its summary, the customer's review, the agreement and the progress timeline. */
@RunWith(RobolectricTestRunner.class)
public class ReadyFinishActivityTest {

    /**
     * plan is a JSON document inside a string, hence the escaped quotes. The four
     * statusRecordsList entries map in order to the timeline's time1 to time4.
     */
    static final String FINISHED = "{\"result\":\"success\",\"body\":{\"ticketId\":\"t1\",\"ticketNo\":\"NO1\",\"ticketStatus\":\"完成\","
            + "\"serviceName\":\"安装调试服务\",\"serviceType\":\"安装调试服务\",\"creatDate\":\"2026-12-01 10:00:00\","
            + "\"implementTime\":\"2026-12-20\",\"waitingTime\":\"2026-12-21\",\"serviceLocation\":\"北京市\",\"fullAddress\":\"海淀区1号\","
            + "\"revenue\":\"900\",\"signTime\":\"2026-12-20 09:10:00\",\"describe\":\"北京市海淀区1号附近\","
            + "\"plan\":\"{\\\"devices\\\":\\\"交换机 2台\\\",\\\"requirement\\\":\\\"当天完成\\\"}\","
            + "\"statusRecordsList\":[{\"operationDate\":\"2026-12-20 09:10:00\"},{\"operationDate\":\"2026-12-20 09:30:00\"},"
            + "{\"operationDate\":\"2026-12-20 17:00:00\"},{\"operationDate\":\"2026-12-21 10:00:00\"}],"
            + "\"engineerScore\":{\"evaluateType\":\"好评\",\"comment\":\"很专业\",\"lookNum\":5,\"evaluateDate\":\"2026-12-21 12:00:00\","
            + "\"addEvaluation\":[{\"timeLable\":\"2天后追评\",\"addEvaluateContent\":\"设备运行良好\"}]}}}";

    @Test
    public void finishedOrderSummaryReviewAgreementAndProgress() throws Exception {
        try (StandIn server = new StandIn()) {
            // The token must be stored before the screen starts, since its requests carry it.
            ShareUtils.setString(RuntimeEnvironment.getApplication(), "access_token", "tok");
            // The picture list has two entries, which the photo grid's count is checked against
            // later.
            server.reply("/ticket/myDetail", FINISHED)
                    .reply("/server/ticket/getImplementPictures", "{\"result\":\"success\",\"body\":"
                            + "{\"pictureList\":[\"http://127.0.0.1:1/a.jpg\",\"http://127.0.0.1:1/b.jpg\"]}}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadyFinishActivity.class)
                    .putExtra("status", "完成").putExtra("ticketId", "t1");
            Activity finished = start(ReadyFinishActivity.class, intent, server);
            // The decor view is passed so that the View overload of text can search the whole
            // window.
            View screen = finished.getWindow().getDecorView();
            assertEquals("NO1", text(screen, R.id.orderNum));
            // orderServiceDate shows only the date part of creatDate.
            assertEquals("2026-12-01", text(screen, R.id.orderServiceDate));
            // serviceLocation and fullAddress are joined with one space.
            assertEquals("北京市 海淀区1号", text(screen, R.id.orderServicePlace));

            finished.findViewById(R.id.orderSummaryRL).performClick();
            // Every section click fills this same container, so the reads after each click see
            // only that section's content.
            ViewGroup drawer = finished.findViewById(R.id.rightDrawerContainer);
            // The revenue string 900 is shown with two decimals, as 900.00.
            assertEquals("900.00", text(drawer, R.id.servicePrice));
            // signTime is shown cut to minutes, with the seconds dropped.
            assertEquals("2026-12-20 09:10", text(drawer, R.id.serviceTime));
            // devices and requirement are read out of the parsed plan string.
            assertEquals("交换机 2台", text(drawer, R.id.equipmentTV));
            assertEquals("当天完成", text(drawer, R.id.serviceRequire));

            finished.findViewById(R.id.customerEvaluateRL).performClick();
            assertEquals("好评", text(drawer, R.id.service_right_assess_tv));
            assertEquals("很专业", text(drawer, R.id.servicerightassess_ptv));
            // lookNum 5 becomes 浏览5次.
            assertEquals("浏览5次", text(drawer, R.id.servicerightassess_lltv));
            assertEquals("2026-12-21 12:00", text(drawer, R.id.servicerightassess_timeTv));
            // The follow-up review shows the first addEvaluation entry's content.
            assertEquals("设备运行良好", text(drawer, R.id.service_right_assess_zpconTv));

            finished.findViewById(R.id.lookServiceProtocalTV).performClick();
            Intent agreement = shadowOf(finished).getNextStartedActivity();
            assertEquals(ShenmaClauseContentActivity.class.getName(), agreement.getComponent().getClassName());
            // The agreement page is told which content to show through webview_Tag, together with
            // the ticketId.
            assertEquals("service_protocal", agreement.getStringExtra("webview_Tag"));
            assertEquals("t1", agreement.getStringExtra("ticketId"));

            finished.findViewById(R.id.carryOutProgressRL).performClick();
            Intent progress = shadowOf(finished).getNextStartedActivity();
            // isShort is passed as the string "false", not as a boolean.
            assertEquals("false", progress.getStringExtra("isShort"));
            // Building the timeline from the started intent exercises the time extras that
            // ReadyFinishActivity put into it.
            Activity timeline = Robolectric.buildActivity(CarryOutPrecessActivity.class, progress).setup().get();
            View steps = timeline.getWindow().getDecorView();
            // time1 comes from the first status record and time4 from the fourth, both cut to
            // minutes.
            assertEquals("2026-12-20 09:10", text(steps, R.id.time1));
            assertEquals("2026-12-21 10:00", text(steps, R.id.time4));
            timeline.findViewById(R.id.look1).performClick();
            ViewGroup side = timeline.findViewById(R.id.rightProgressContainer);
            // The first step's drawer shows the body's describe text as the sign-in location.
            assertEquals("北京市海淀区1号附近", text(side, R.id.signUpLocal));
            timeline.findViewById(R.id.look2).performClick();
            // The second step fetches the start photos, and idling lets that request and its reply
            // complete before the log and grid are read.
            server.idle();
            List<String> requests = server.requests();
            String pictures = requests.get(requests.size() - 1);
            assertTrue(pictures, pictures.contains("/server/ticket/getImplementPictures?ticketId=t1&photoCategory=start"));
            assertEquals("工程师开始实施", text(side, R.id.drawersecondview_tv_top));
            // The grid holds one cell per URL in pictureList.
            assertEquals(2, ((GridView) side.findViewById(R.id.drawersecondview_gv)).getAdapter().getCount());
        }
    }

    @Test
    public void photoDrawersShowTheTimeOfTheirOwnStep() throws Exception {
        // The times are passed directly with seconds, with no detail reply involved.
        Intent progress = new Intent(RuntimeEnvironment.getApplication(), CarryOutPrecessActivity.class).putExtra("isShort", "false")
                .putExtra("time1", "2026-12-20 09:10:00").putExtra("time2", "2026-12-20 09:30:00")
                .putExtra("time3", "2026-12-20 17:00:00").putExtra("time4", "2026-12-21 10:00:00").putExtra("ticketId", "t1");
        Activity timeline = Robolectric.buildActivity(CarryOutPrecessActivity.class, progress).setup().get();
        ViewGroup side = timeline.findViewById(R.id.rightProgressContainer);
        timeline.findViewById(R.id.look2).performClick();
        // The photo drawers show the full time string, unlike the minute-cut labels on the
        // timeline itself.
        assertEquals("2026-12-20 09:30:00", text(side, R.id.signUpTime));
        timeline.findViewById(R.id.look3).performClick();
        assertEquals("2026-12-20 17:00:00", text(side, R.id.signUpTime)); // 完成实施: its own time, not the start's
    }
}
