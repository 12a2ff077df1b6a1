/*
 * Exercises the market order detail screen: signing up, the refusals the sign-up endpoints can
 * return, and sharing to WeChat. detail builds a /ticket/detail reply for ticket t1 from a status
 * and an isSignedForMe flag. open stores the token and the role, and the role picks both the fee
 * text and the sign-up path. The dialog helpers advance the main looper, because some result
 * dialogs appear only after a delay and button handlers post their work. WXAPIFactory is replaced
 * by a Robolectric shadow whose proxy records the last sendReq and registerApp arguments in static
 * fields, which the share test reads.
 */
package com.zalneno.dcone.engineer.activity.myorder;

import static com.zalneno.dcone.engineer.activity.myorder.MyOrderJobs.last;
import static com.zalneno.dcone.engineer.activity.myorder.MyOrderJobs.start;
import static com.zalneno.dcone.engineer.activity.myorder.MyOrderJobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.RadioButton;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.zalneno.dcone.engineer.activity.suitme.AllDemandFragmentTest;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;

/** Sign up for a market order, share it to WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OrderDetailNewActivityTest.RecordingWXAPIFactory.class)
public class OrderDetailNewActivityTest {

    /**
     * status and signed are pasted raw into the JSON, so they must not contain quotes. isEmergent
     * 1 makes the time field show 紧急.
     */
    static String detail(String status, String signed) {
        return "{\"result\":\"success\",\"body\":{\"ticketId\":\"t1\",\"ticketNo\":\"NO1\",\"ticketStatus\":\"" + status + "\","
                + "\"isSignedForMe\":\"" + signed + "\",\"serviceName\":\"远程专家服务\",\"totalprice\":80.5,"
                + "\"creatDate\":\"2026-12-01 10:00:00\",\"isEmergent\":\"1\",\"serviceContent\":\"数据库调优\"}}";
    }

    /**
     * The role must be stored before the screen starts. Role "0" behaves as an individual engineer
     * and "1001" takes the enterprise path with the 14% fee.
     */
    static Activity open(StandIn server, String role) throws Exception {
        ShareUtils.setString(RuntimeEnvironment.getApplication(), "access_token", "tok");
        ShareUtils.setString(RuntimeEnvironment.getApplication(), "role", role);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailNewActivity.class).putExtra("ticketId", "t1");
        return start(OrderDetailNewActivity.class, intent, server);
    }

    /**
     * Advances virtual time by 600 ms so that dialogs shown after a delay exist before the latest
     * one is fetched. A dialog delayed longer than this would be missed, and the previous dialog
     * returned instead.
     */
    static AlertDialog dialogAfterDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling after the click runs the work the button handler posted, such as the request or the
     * next dialog.
     */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The shadow exposes the message text that was set on the dialog.
     */
    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void signUpFromTheMarketLeadsToMyOrders() throws Exception {
        try (StandIn server = new StandIn()) {
            ShareUtils.setString(RuntimeEnvironment.getApplication(), "access_token", "tok");
            // The market tab needs /ticket/all so that row 0 exists. It reuses the market entry
            // shared from AllDemandFragmentTest.
            server.reply("/ticket/all", "{\"result\":\"success\",\"body\":[" + AllDemandFragmentTest.TICKET + "]}");
            server.reply("/ticket/detail", detail("报名中", "0"));
            server.reply("/ticket/signUp", "{\"result\":\"success\",\"code\":\"0\"}");
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            server.idle();
            ListView list = main.findViewById(R.id.all_demand_lv);
            // getView builds the row outside any layout, and clicking its container starts the
            // detail screen for a result.
            list.getAdapter().getView(0, null, list).findViewById(R.id.alldemandpager_ll).performClick();
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();

            // The detail is started with the exact intent MainActivity produced, so the result fed
            // back later matches that intent.
            Activity detail = start(OrderDetailNewActivity.class, started.intent, server);
            assertTrue(detail.findViewById(R.id.signUp).isClickable());
            assertEquals("立即报名", text(detail, R.id.signUp));
            assertEquals("紧急", text(detail, R.id.publishServiceTime));
            detail.findViewById(R.id.signUp).performClick();
            AlertDialog fee = ShadowAlertDialog.getLatestAlertDialog();
            // No role is stored in this test, and the fee dialog quotes 19%.
            assertTrue(message(fee), message(fee).contains("19%"));
            // The confirm action sits on the negative button, so BUTTON_NEGATIVE is what sends the
            // sign-up.
            press(fee, DialogInterface.BUTTON_NEGATIVE); // 确认报名
            server.idle();
            // Sign-up is a POST with ticketId in its JSON body and the token after the path.
            assertTrue(last(server), last(server).startsWith("POST /ticket/signUp access_token=tok") && last(server).contains("\"ticketId\":\"t1\""));
            // After the success reply, the button text changes to 您已报名.
            assertEquals("您已报名", text(detail, R.id.signUp));
            // Two dialogs follow in sequence, and only the second one sets result code 2051 and
            // finishes the screen.
            press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE); // 确定
            press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE); // 前往
            assertEquals(2051, shadowOf(detail).getResultCode());
            assertTrue(detail.isFinishing());

            // Feeding 2051 back to MainActivity and idling makes it check the order radio button
            // and add the fragment tagged "order".
            shadowOf(main).receiveResult(started.intent, 2051, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(((RadioButton) main.findViewById(R.id.orderRadio)).isChecked());
            assertNotNull(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("order"));
        }
    }

    @Test
    public void signUpRefusalsAndClosedOrders() throws Exception {
        try (StandIn server = new StandIn()) {
            // an individual engineer whose profile is not complete
            server.reply("/ticket/detail", detail("报名中", "0"));
            // Code -3 triggers the profile dialog, whose text begins 请完善个人信息 rather than repeating
            // the server's message.
            server.reply("/ticket/signUp", "{\"result\":\"fail\",\"code\":\"-3\",\"message\":\"未实名\"}");
            Activity detail = open(server, "0");
            detail.findViewById(R.id.signUp).performClick();
            press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
            server.idle();
            // This dialog appears only after a delay, so it is fetched through dialogAfterDelay.
            assertTrue(message(dialogAfterDelay()).startsWith("请完善个人信息"));

            // an enterprise signing up for its own order: 14% fee, the enterprise path, the own-order refusal
            server.reply("/ticket/enterprise/signUp", "{\"result\":\"fail\",\"code\":\"-5\",\"message\":\"您不能报名自己提交的订单\"}");
            // The earlier /ticket/detail reply still applies, so the second screen shows the same
            // open order.
            detail = open(server, "1001");
            detail.findViewById(R.id.signUp).performClick();
            AlertDialog fee = ShadowAlertDialog.getLatestAlertDialog();
            // Role 1001 quotes a 14% fee instead of 19%.
            assertTrue(message(fee).contains("14%"));
            press(fee, DialogInterface.BUTTON_NEGATIVE);
            server.idle();
            // Code -5 shows the screen's own wording, not the server's message.
            assertEquals("亲,您不能报名自己发的订单哦", message(dialogAfterDelay()));
            // The enterprise role sends its sign-up to /ticket/enterprise/signUp.
            assertTrue(last(server).contains("/ticket/enterprise/signUp"));

            // an order already won leads to the won-orders tab; a cancelled one cannot be signed up for
            server.reply("/ticket/detail", detail("等待托管服务费", "1"));
            // With isSignedForMe 1, the label reads 您已中标, and a delayed dialog whose positive
            // button sets result code 2048 opens by itself.
            detail = open(server, "0");
            assertEquals("您已中标", text(detail, R.id.signUp));
            press(dialogAfterDelay(), DialogInterface.BUTTON_POSITIVE);
            assertEquals(2048, shadowOf(detail).getResultCode());
            server.reply("/ticket/detail", detail("取消", "0"));
            detail = open(server, "0");
            // A cancelled order leaves the sign-up button unclickable.
            assertFalse(detail.findViewById(R.id.signUp).isClickable());
        }
    }

    @Test
    public void shareToWeChatFriendAndMoments() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/ticket/detail", detail("报名中", "0"));
            // The share endpoint's body is the page URL that ends up in the WeChat request.
            server.reply("/server/shareTicket/generateOrderTemplet", "{\"result\":\"success\",\"body\":\"http://share.example/t1\"}");
            Activity detail = open(server, "0");
            // Tapping the menu requests a share link using the ticketNo from the detail (NO1), not
            // the ticketId.
            detail.findViewById(R.id.menu_flowTv).performClick();
            server.idle();
            assertTrue(last(server).contains("ticketNo=NO1"));
            OrderDetailNewActivity screen = (OrderDetailNewActivity) detail;
            // The share popup is reached through the activity's popview field.
            screen.popview.findViewById(R.id.shareapp_ll_friend).performClick();
            SendMessageToWX.Req req = RecordingWXAPIFactory.sent;
            // The friend option sends to WXSceneSession, and the moments option below sends to
            // WXSceneTimeline.
            assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
            assertEquals("http://share.example/t1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertTrue(req.checkArgs()); // the SDK's own check: title, description, thumbnail size
            // The app id that the screen registers with the api is recorded by the proxy.
            assertEquals("YOUR_WECHAT_APP_ID", RecordingWXAPIFactory.registered);

            // Each share needs the menu opened again, which sends another generate request.
            detail.findViewById(R.id.menu_flowTv).performClick();
            server.idle();
            screen.popview.findViewById(R.id.shareapp_ll_moments).performClick();
            assertEquals(SendMessageToWX.Req.WXSceneTimeline, RecordingWXAPIFactory.sent.scene);
        }
    }

    /** WeChat's app can't be had: the api the code creates records what it is handed. */
    @Implements(WXAPIFactory.class)
    public static class RecordingWXAPIFactory {
        /**
         * These are static so the test can read what the screen's own api instance received. Each
         * new call overwrites the previous value.
         */
        static SendMessageToWX.Req sent;
        static String registered;

        @Implementation
        public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
            // The dynamic proxy implements every IWXAPI method and records only two of them by
            // name; args[0] is the request or the app id.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                if (method.getName().equals("sendReq")) {
                    sent = (SendMessageToWX.Req) args[0];
                } else if (method.getName().equals("registerApp")) {
                    registered = (String) args[0];
                }
                // Boolean methods return true so the caller sees success, int methods return 0,
                // and all other methods return null.
                return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null;
            });
        }
    }
}
