/*
 * Checks the shake menu for customer service and complaints on two kinds of screens. A help page
 * opened as ShenmaClauseContentActivity shows the menu as a Dialog, and ChangePasswordActivity
 * shows it as a PopupWindow. Each screen gets an accelerometer before it resumes and is then
 * shaken through JobSteps.shake with a given strength. Choosing contact service sends a GET to the
 * allot path, and the reply decides the outcome: an alert with the server's message, a
 * ChatActivity for the named staff member, or no new screen. Replies are registered on StandIn
 * before the click that triggers the request, and requests are read back from it in order.
 */
package com.zalneno.dcone.engineer.activity;

import static com.zalneno.dcone.engineer.JobSteps.click;
import static com.zalneno.dcone.engineer.JobSteps.next;
import static com.zalneno.dcone.engineer.JobSteps.nextName;
import static com.zalneno.dcone.engineer.JobSteps.peekName;
import static com.zalneno.dcone.engineer.JobSteps.prefs;
import static com.zalneno.dcone.engineer.JobSteps.shake;
import static com.zalneno.dcone.engineer.JobSteps.signIn;
import static com.zalneno.dcone.engineer.JobSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.achuanxin.ChatActivity;
import com.zalneno.dcone.engineer.activity.mine.ChangePasswordActivity;
import com.zalneno.dcone.engineer.activity.mine.ComplainAdviseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** Customer service and complaints: shaking the phone on a BaseActivity or an AbsBaseActivity screen. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceJobsTest {

    /**
     * Path of the allot request. Recorded request lines start with the method and then this path,
     * which is what the assertions below match on.
     */
    private static final String ALLOT = "/server/customerService/allotCustomerService";

    /** Starts the screen on a phone with an accelerometer. */
    private static <T extends Activity> T withSensor(Class<T> type, Intent intent) {
        // The sensor is added after create and before start and resume, so it exists by the time
        // the screen resumes. That is why the lifecycle is driven step by step here instead of
        // with setup().
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return controller.start().postCreate(null).resume().visible().get();
    }

    @Test
    public void shakingAHelpPageOffersServiceAndComplaint() throws Exception {
        try (StandIn server = new StandIn()) {
            signIn(null);
            Intent help = new Intent(RuntimeEnvironment.getApplication(), ShenmaClauseContentActivity.class)
                    .putExtra("webview_Tag", "help");
            ShenmaClauseContentActivity page = withSensor(ShenmaClauseContentActivity.class, help);
            // A shake of 12 opens no dialog while 25 opens the menu, so the screen's threshold
            // lies between those two strengths.
            shake(12f);
            assertEquals(null, ShadowDialog.getLatestDialog());
            shake(25f);
            Dialog menu = ShadowDialog.getLatestDialog();
            assertTrue(menu.isShowing());

            // No one free: the server's message in an alert.
            server.reply(ALLOT, "{\"result\":\"success\",\"body\":{\"status\":\"busyness\",\"message\":\"客服正忙，请稍后\"}}");
            click(menu.findViewById(R.id.contactServiceTV));
            // The condition is that some dialog other than the menu has become the latest one,
            // which is the busy alert built from the server's message.
            server.idleUntil(() -> ShadowDialog.getLatestDialog() != menu);
            Dialog busy = ShadowDialog.getLatestDialog();
            assertEquals("客服正忙，请稍后", ((TextView) busy.findViewById(android.R.id.message)).getText().toString());
            // The allot call is a GET carrying the signed-in user id and access token as query
            // parameters. The first argument of each assertTrue prints the request line if the
            // check fails.
            assertTrue(server.requests().get(0), server.requests().get(0).startsWith("GET " + ALLOT + "?"));
            assertTrue(server.requests().get(0).contains("userId=u7") && server.requests().get(0).contains("access_token=tok-1"));

            // Someone free: the chat with the service account.
            server.reply(ALLOT, "{\"result\":\"success\",\"body\":{\"status\":\"online\",\"staffName\":\"kf02\"}}");
            // The same menu Dialog object is clicked again after the next shake, so the shake
            // shows that existing dialog again rather than leaving only a new one.
            shake(25f);
            click(menu.findViewById(R.id.contactServiceTV));
            server.idleUntil(() -> ChatActivity.class.getName().equals(peekName(page)));
            Intent chat = next(page);
            // An online reply opens the chat under a fixed service-account name and stores the
            // reply's staffName under the staffname preference key.
            assertEquals("示例客服", chat.getStringExtra("name"));
            assertEquals("kf02", prefs().getString("staffname", null));

            shake(25f);
            click(menu.findViewById(R.id.complainAdviseTV));
            assertEquals(ComplainAdviseActivity.class.getName(), nextName(page));
        }
    }

    @Test
    public void shakingAnAbsBaseScreenOffersServiceAndComplaint() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply(ALLOT, "{\"result\":\"success\",\"body\":{\"status\":\"busyness\",\"staffName\":\"kf03\","
                    + "\"message\":\"欢迎咨询\",\"remind\":\"客服正忙，可以先留言\"}}");
            // Role 2001 signs in as an employee. The allot request then carries userId e5 instead
            // of u7, as asserted below.
            signIn("2001");
            ChangePasswordActivity screen = withSensor(ChangePasswordActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class));
            shake(30f);
            // This screen's menu is a PopupWindow, so it is found through the application shadow
            // rather than through ShadowDialog.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            click(popup.getContentView().findViewById(R.id.item_pop_kefu_contact_tv));
            server.idleUntil(() -> ChatActivity.class.getName().equals(peekName(screen)));
            assertTrue(server.requests().toString(), server.requests().toString().contains(ALLOT + "?userId=e5"));
            ChatActivity chat = start(next(screen));
            // Even with status busyness, a reply that names a staffName opens the chat. The chat
            // notice is the message and the remind joined by a newline.
            assertEquals("欢迎咨询\n客服正忙，可以先留言",
                    ((TextView) chat.findViewById(R.id.activity_chat_notice)).getText().toString());

            shake(30f);
            click(popup.getContentView().findViewById(R.id.item_pop_kefu_suggest_tv));
            assertEquals(ComplainAdviseActivity.class.getName(), nextName(screen));
            // Started directly rather than from the captured intent, only to check that the
            // complaint screen shows its view pager.
            ComplainAdviseActivity complain = start(new Intent(RuntimeEnvironment.getApplication(), ComplainAdviseActivity.class));
            assertTrue(complain.findViewById(R.id.adviceViewPager).isShown());
        }
    }

    @Test
    public void noStaffAllottedOpensNoChat() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply(ALLOT, "{\"result\":\"success\",\"body\":{\"status\":\"busyness\",\"message\":\"客服正忙，请稍后\"}}");
            signIn("2001");
            ChangePasswordActivity screen = withSensor(ChangePasswordActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class));
            shake(30f);
            click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.item_pop_kefu_contact_tv));
            // A plain idle is used here because the expected result is that nothing happens, so
            // there is no condition to wait for.
            server.idle();
            assertTrue(server.requests().toString(), server.requests().toString().contains(ALLOT + "?userId=e5"));
            // Unlike the previous test, this busy reply has no staffName: the request is still
            // recorded, but no activity is pending on the screen.
            assertEquals(null, peekName(screen));
        }
    }
}
