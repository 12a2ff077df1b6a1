/*
 * Drives the screens for carrying out a service against a StandIn HTTP server. Each test stores a
 * signed-in session through OrderKit, queues the detail reply and builds the screen with ticketId
 * and status extras, then lets the server answer. It clicks the step views and checks the requests
 * sent, the toasts and the step texts. Before each click or refresh that refetches the detail, a
 * test queues a new reply for the same path with more step records, so the screen moves on to the
 * next step.
 */
package com.zalneno.dcone.engineer.MyOrder.OrderFour;

import static com.zalneno.dcone.engineer.MyOrder.OrderKit.detail;
import static com.zalneno.dcone.engineer.MyOrder.OrderKit.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zalneno.dcone.engineer.MyOrder.OrderKit;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.myorder.GoInTakePhotoActivity;
import com.zalneno.dcone.engineer.activity.myorder.ServiceResultActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Carrying out the service (AnZhuang, PeiXun, ShouQian on OrderBaseActivity) and the read-only detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderFourTest {

    /** The step times the server keeps for the steps done so far. */
    private static JSONObject withSteps(JSONObject detail, int steps) throws Exception {
        // Builds one statusRecordsList entry per finished step. Record i differs from the others
        // only in the last day digit, i, so a shown step time tells which record it came from.
        // With 3 steps, the digits are 0, 1 and 2, and the third step view shows the record with
        // digit 2. This only holds for up to ten steps, because from i = 10 the suffix becomes two
        // digits.
        JSONArray records = new JSONArray();
        for (int i = 0; i < steps; i++) records.put(new JSONObject().put("operationDate", "2026-12-1" + i + " 08:30:00"));
        return detail.put("statusRecordsList", records);
    }

    /**
     * The reply is queued before the activity is built because setup() triggers the detail GET.
     * server.idle() then delivers the reply, so the views are filled when this returns.
     */
    private static <A extends Activity> A open(StandIn server, Class<A> screen, String path, JSONObject detail) throws Exception {
        server.reply(path, ok(detail));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("ticketId", detail.getString("ticketId")).putExtra("status", detail.getString("ticketStatus"));
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        server.idle();
        return activity;
    }

    /**
     * Reads a TextView's current text by id; any view without text fails the cast.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Wraps the IOException in an AssertionError so lambdas passed to idleUntil can call this
     * without a checked exception.
     */
    private static int asked(StandIn server) {
        try {
            return server.requests().size();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Searches from the end, so the newest request with that prefix wins when the same endpoint
     * was called more than once. The failure message lists every request to show what was actually
     * sent.
     */
    private static String last(List<String> requests, String start) {
        for (int i = requests.size() - 1; i >= 0; i--) if (requests.get(i).startsWith(start)) return requests.get(i);
        throw new AssertionError("no " + start + " in " + requests);
    }

    /**
     * Walks a personal engineer through all three steps: sign in by location, upload photos, then
     * open the results screen.
     */
    @Test
    public void anInstallerSignsInWhereTheDeviceIsThenTakesPhotosAndSubmitsResults() throws Exception {
        // try-with-resources closes the server at the end of the test, even when an assertion
        // fails.
        try (StandIn server = new StandIn()) {
            Context app = OrderKit.signIn(null);
            AnZhuangActivity screen = open(server, AnZhuangActivity.class, "/ticket/myDetail", detail("t1", "安装调试服务", "订单进行中"));
            assertEquals("实施服务", text(screen, R.id.allTitleName));
            assertEquals("NO-t1", text(screen, R.id.orderNumber));
            assertEquals("订单进行中", text(screen, R.id.orderStatus));
            // signIn(null) stores no employee id, so the first request's employeeId is empty and
            // is followed directly by the token.
            assertTrue(server.requests().get(0).startsWith("GET /ticket/myDetail?ticketId=t1&employeeId= access_token=tok"));
            assertTrue(screen.findViewById(R.id.status).isShown());
            // Before sign-in, only the first step is visible; the later steps appear as the status
            // advances.
            assertFalse(screen.findViewById(R.id.status1).isShown() || screen.findViewById(R.id.status2).isShown());

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.98);
            fix.setLongitude(116.31);
            fix.setTime(System.currentTimeMillis());
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            // Both replies are queued before the click because the sign POST and the detail
            // refetch that follows it go out without a further test action.
            server.reply("/ticket/sign", ok(new JSONObject().put("operateTime", "2026-12-16 10:20:30")));
            server.reply("/ticket/myDetail", ok(withSteps(detail("t1", "安装调试服务", "已签到"), 1)));

            screen.findViewById(R.id.status).performClick();
            // Three requests are the first detail GET, the sign POST and the refetched detail. The
            // extra idle() lets the screen handle the last reply before the views are read.
            server.idleUntil(() -> asked(server) >= 3);
            server.idle();
            String sign = last(server.requests(), "POST /ticket/sign access_token=tok");
            // A request is logged as one line with its JSON body at the end, so the body starts at
            // the first '{'.
            JSONObject sent = new JSONObject(sign.substring(sign.indexOf('{')));
            assertEquals("t1", sent.getString("ticketId"));
            assertEquals("39.98,116.31", sent.getString("coordinate"));
            assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
            assertTrue(last(server.requests(), "GET").startsWith("GET /ticket/myDetail?ticketId=t1"));
            // The first step view now shows record 0's time cut to minutes and is disabled, so the
            // engineer cannot sign in twice.
            assertEquals("2026-12-10 08:30", text(screen, R.id.status));
            assertFalse(screen.findViewById(R.id.status).isEnabled());
            assertEquals("您已签到，请上传现场照片!", text(screen, R.id.bottomStyleText));

            assertTrue(screen.findViewById(R.id.status1).isShown());
            assertFalse(screen.findViewById(R.id.status2).isShown());
            screen.findViewById(R.id.status1).performClick();
            Intent photos = shadowOf(screen).getNextStartedActivity();
            assertEquals(GoInTakePhotoActivity.class.getName(), photos.getComponent().getClassName());
            assertEquals("t1", photos.getStringExtra("ticketId"));
            server.reply("/ticket/myDetail", ok(withSteps(detail("t1", "安装调试服务", "实施中"), 2)));
            // Returns from the photo screen with result code 5. The two-step reply queued just
            // above is what the following refetch reads.
            shadowOf(screen).receiveResult(photos, 5, null);
            // Advances the main looper clock by 500 ms so main-thread tasks posted with a delay
            // run; server.idle() then answers any request they made.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            server.idle();
            assertEquals("如您已经按照客户要求实施完成，请点击按钮，提交实施成果，以便客户查验!", text(screen, R.id.bottomStyleText));
            assertEquals("2026-12-11 08:30", text(screen, R.id.status1));

            // The last step opens the results screen and passes the service type from the detail.
            screen.findViewById(R.id.status2).performClick();
            Intent results = shadowOf(screen).getNextStartedActivity();
            assertEquals(ServiceResultActivity.class.getName(), results.getComponent().getClassName());
            assertEquals("安装调试服务", results.getStringExtra("serviceType"));
        }
    }

    /**
     * With permissions granted but no last known location, the sign-in gets no fix. The step text
     * returns to its prompt, a failure toast is shown, and no sign POST is sent.
     */
    @Test
    public void withoutAFixTheSignInIsOfferedAgain() throws Exception {
        try (StandIn server = new StandIn()) {
            OrderKit.signIn(null);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            AnZhuangActivity screen = open(server, AnZhuangActivity.class, "/ticket/myDetail", detail("t1", "故障排除服务", "订单进行中"));
            screen.findViewById(R.id.status).performClick();
            // The screen reverts the text only after the location attempt ends, so the test waits
            // for that rather than for a request.
            server.idleUntil(() -> "请点击完成签到".equals(text(screen, R.id.status)));
            assertEquals("请点击完成签到", text(screen, R.id.status));
            assertEquals("定位失败，请重试", ShadowToast.getTextOfLatestToast());
            assertFalse(server.requests().toString().contains("/ticket/sign"));
        }
    }

    /**
     * Role "2001" makes OrderKit store employee id e7, so the screen uses the enterprise detail
     * path with employeeId=e7. The acceptance-code dialog posts smsCode and ticketId.
     */
    @Test
    public void anEmployeeEntersTheCustomersAcceptanceCode() throws Exception {
        try (StandIn server = new StandIn()) {
            OrderKit.signIn("2001");
            JSONObject waiting = withSteps(detail("t1", "安装调试服务", "实施中"), 3)
                    .put("employeeStatus", "等待验收").put("evaluateStatus", "1").put("implementButtonStatus", "0");
            AnZhuangActivity screen = open(server, AnZhuangActivity.class, "/ticket/enterprise/myDetail", waiting);
            assertTrue(server.requests().get(0).startsWith("GET /ticket/enterprise/myDetail?ticketId=t1&employeeId=e7 "));
            assertEquals("2026-12-12 08:30", text(screen, R.id.status2));

            // A failure envelope with code -3 produces the wrong-code toast checked below, and the
            // dialog stays open so the code can be retyped.
            server.reply("/server/enterprise/codeComfirmTicket", "{\"result\":\"fail\",\"code\":\"-3\",\"message\":\"\"}");
            screen.findViewById(R.id.activity_order_four_statusTv).performClick();
            // shown() picks the newest AlertDialog still showing, skipping the loading dialog that
            // is also on the shown list.
            android.support.v7.app.AlertDialog dialog = OrderKit.shown(android.support.v7.app.AlertDialog.class);
            ((EditText) dialog.findViewById(R.id.view_codestatus_codeEt)).setText("4321");
            dialog.findViewById(R.id.view_codestatus_okTv).performClick();
            server.idle();
            String post = last(server.requests(), "POST /server/enterprise/codeComfirmTicket access_token=tok");
            JSONObject sent = new JSONObject(post.substring(post.indexOf('{')));
            assertEquals("4321", sent.getString("smsCode"));
            assertEquals("t1", sent.getString("ticketId"));
            assertEquals("验收码不正确,请确认后重新填写", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());

            // A success with a null body closes the dialog. The screen then refetches the detail,
            // and the completed reply with four records fills the fourth step view.
            server.reply("/server/enterprise/codeComfirmTicket", ok(null));
            server.reply("/ticket/enterprise/myDetail", ok(withSteps(detail("t1", "安装调试服务", "完成"), 4)
                    .put("employeeStatus", "完成").put("implementButtonStatus", "0")));
            dialog.findViewById(R.id.view_codestatus_okTv).performClick();
            server.idle();
            assertFalse(dialog.isShowing());
            assertEquals("您的订单已完成!", text(screen, R.id.bottomStyleText));
            assertEquals("2026-12-13 08:30", text(screen, R.id.status3));
        }
    }

    /**
     * A training order relabels the three step titles. With three records, the third step shows
     * record 2's time and is locked while the customer's acceptance is pending.
     */
    @Test
    public void aTrainingOrderNamesItsStepsAndWaitsForAcceptance() throws Exception {
        try (StandIn server = new StandIn()) {
            OrderKit.signIn(null);
            PeiXunActivity screen = open(server, PeiXunActivity.class, "/ticket/myDetail", withSteps(detail("t2", "培训服务", "等待验收"), 3));
            assertEquals("培训老师签到", text(screen, R.id.title));
            assertEquals("培训老师进场", text(screen, R.id.title1));
            assertEquals("培训结束", text(screen, R.id.title2));
            assertEquals("2026-12-12 08:30", text(screen, R.id.status2));
            assertFalse(screen.findViewById(R.id.status2).isEnabled());
            assertTrue(text(screen, R.id.bottomStyleText).startsWith("请耐心等待客户验收完成"));
        }
    }

    /**
     * A pre-sale order skips the earlier steps: only the last step view is enabled, and it opens
     * the results screen with the ticket id.
     */
    @Test
    public void aPreSaleOrderIsFinishedInOneStepAndLockedWhenDone() throws Exception {
        try (StandIn server = new StandIn()) {
            OrderKit.signIn(null);
            ShouQianActivity screen = open(server, ShouQianActivity.class, "/ticket/myDetail", detail("t3", "售前方案服务", "实施中"));
            assertEquals("完成服务", text(screen, R.id.title2));
            assertFalse(screen.findViewById(R.id.status).isEnabled());
            assertTrue(screen.findViewById(R.id.status2).isEnabled());
            screen.findViewById(R.id.status2).performClick();
            Intent results = shadowOf(screen).getNextStartedActivity();
            assertEquals(ServiceResultActivity.class.getName(), results.getComponent().getClassName());
            assertEquals("t3", results.getStringExtra("ticketId"));

            server.reply("/ticket/myDetail", ok(detail("t3", "售前方案服务", "完成")));
            // onRefresh is called directly, as a pull-to-refresh would, to fetch the completed
            // reply; the completed status then disables the last step.
            screen.onRefresh();
            server.idle();
            assertEquals("您的订单已完成!", text(screen, R.id.bottomStyleText));
            assertFalse(screen.findViewById(R.id.status2).isEnabled());
        }
    }

    /**
     * The detail screen is built from the intent alone. The request count, taken before it is
     * built and compared after idle, shows it fetches nothing.
     */
    @Test
    public void theOrderAndItsAgreementAreShownReadOnly() throws Exception {
        try (StandIn server = new StandIn()) {
            OrderKit.signIn(null);
            AnZhuangActivity screen = open(server, AnZhuangActivity.class, "/ticket/myDetail", withSteps(detail("t1", "安装调试服务", "实施中"), 2));
            screen.findViewById(R.id.jumpContentRL).performClick();
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(OrderFourDetailActivity.class.getName(), intent.getComponent().getClassName());
            int asked = server.requests().size();
            OrderFourDetailActivity detail = Robolectric.buildActivity(OrderFourDetailActivity.class, intent).setup().get();
            server.idle();
            assertEquals(asked, server.requests().size());
            assertEquals("NO-t1", text(detail, R.id.orderNum));
            assertEquals("实施中", text(detail, R.id.orderSignIn));
            // Dates are shown cut to the day, and the revenue string 120.5 is shown with two
            // decimals.
            assertEquals("2026-12-01", text(detail, R.id.orderServiceDate));
            assertEquals("120.50", text(detail, R.id.orderBudget));
            assertEquals("2026-12-22", text(detail, R.id.publishServiceTime));
            // The service place is the plan's region followed by its detail address; the devices
            // text is the plan's devices string unchanged.
            assertEquals("北京市 北京市 海淀区 中关村1号", text(detail, R.id.orderServicePlace));
            assertEquals("设备品牌:华为\n设备型号:S5700\n数量:2\n", text(detail, R.id.equipmentAll));
            assertEquals("两天内完成", text(detail, R.id.serviceRequire));

            // The contact popup's chat entry starts a chat with the consumer's userId. The name is
            // the first character of fullName followed by a polite suffix.
            detail.findViewById(R.id.contactEngineerLL).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.popup_contact_ta_hx).performClick();
            Intent chat = shadowOf(detail).getNextStartedActivity();
            assertEquals("hx-c1", chat.getStringExtra("userId"));
            assertEquals("王先生/女士", chat.getStringExtra("name"));
        }
    }
}
