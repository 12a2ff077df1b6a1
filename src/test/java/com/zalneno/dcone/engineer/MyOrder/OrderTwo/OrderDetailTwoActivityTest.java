/*
 * Exercises OrderDetailTwoActivity for ticket t1 against the StandIn server: each test registers
 * JSON replies by path, opens the screen, clicks views and dialog buttons, then checks the request
 * log, toasts, texts and started intents. open() signs in, answers the detail request and waits
 * until its reply has been rendered. Replies for later calls are registered before the click that
 * sends them, because StandIn answers by path alone. last() reads the log from its end, so a step
 * that repeats an earlier call's path checks its own request and not the earlier one.
 */
package com.zalneno.dcone.engineer.MyOrder.OrderTwo;

import static com.zalneno.dcone.engineer.MyOrder.OrderKit.detail;
import static com.zalneno.dcone.engineer.MyOrder.OrderKit.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.zalneno.dcone.engineer.MyOrder.OrderKit;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.achuanxin.ChatActivity;
import com.zalneno.dcone.engineer.activity.myorder.MakeOffersActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Following an order before the work starts: OrderDetailTwoActivity as a list row or a push opens it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTwoActivityTest {

    /**
     * Returns the activity only after server.idle(), so the /ticket/myDetail reply has been
     * handled and its fields are on screen when the caller asserts.
     */
    private static OrderDetailTwoActivity open(StandIn server, JSONObject detail) throws Exception {
        OrderKit.signIn(null);
        // The reply must exist before setup(), because building the activity sends the detail
        // request that the first log entry checked in the first test shows.
        server.reply("/ticket/myDetail", ok(detail));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailTwoActivity.class).putExtra("ticketId", "t1");
        OrderDetailTwoActivity activity = Robolectric.buildActivity(OrderDetailTwoActivity.class, intent).setup().get();
        // idle() keeps running the main looper until the request log has stayed the same size for
        // about 300 ms, with a 5 s limit.
        server.idle();
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Walks the log backwards and returns the newest line with the prefix; for example, after a
     * confirm and then a reject, the prefix "POST /server/ticket/confirmOrder" yields the reject.
     * With no match it fails and lists the whole log.
     */
    private static String last(List<String> requests, String start) {
        for (int i = requests.size() - 1; i >= 0; i--) if (requests.get(i).startsWith(start)) return requests.get(i);
        throw new AssertionError("no " + start + " in " + requests);
    }

    @Test
    public void theEngineerConfirmsOrRejectsTheCustomersAgreement() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/server/ticket/confirmOrder", ok(null));
            OrderDetailTwoActivity activity = open(server, detail("t1", "安装调试服务", "工程师确认协议中"));
            // The log line carries the query and then the token set by signing in, so this checks
            // both the ticket id and that the request was authorised.
            assertTrue(server.requests().get(0).startsWith("GET /ticket/myDetail?ticketId=t1 access_token=tok"));
            assertEquals("确认协议", text(activity, R.id.allTitleName));
            assertEquals("NO-t1", text(activity, R.id.orderNum));
            assertEquals("120.50", text(activity, R.id.orderBudget));
            assertEquals("2026-12-22", text(activity, R.id.publishServiceTime));
            assertEquals("北京市 北京市 海淀区 中关村1号", text(activity, R.id.orderServicePlace));
            assertEquals("两天内完成", text(activity, R.id.serviceRequire));
            // The equipment fields are rendered as label:value lines, each ending in a newline,
            // the last one included.
            assertEquals("设备品牌:华为\n设备型号:S5700\n数量:2\n", text(activity, R.id.equipmentAll));

            // Clicking signUp only opens a dialog; the confirm request goes out when its positive
            // button is pressed.
            activity.findViewById(R.id.signUp).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            server.idle();
            String post = last(server.requests(), "POST /server/ticket/confirmOrder access_token=tok");
            assertTrue(post, post.contains("\"isConfirmOrder\":\"1\"") && post.contains("\"ticketId\":\"t1\""));
            // After a successful confirm the screen reloads the detail, so the newest log entry is
            // a GET of /ticket/myDetail and not the POST.
            assertTrue(server.requests().get(server.requests().size() - 1).startsWith("GET /ticket/myDetail"));
            assertEquals("已经确认协议，请等待客户托管服务费", ShadowToast.getTextOfLatestToast());

            activity.findViewById(R.id.signCancel).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            server.idle();
            // The shorter prefix, without the token, still finds the reject, because last()
            // returns the newest match.
            post = last(server.requests(), "POST /server/ticket/confirmOrder");
            assertTrue(post, post.contains("\"isConfirmOrder\":\"0\""));
            assertEquals("已经拒绝协议。", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void anOtherServiceShowsTheContentOfItsAgreement() throws Exception {
        try (StandIn server = new StandIn()) {
            // For this service type the equipment text comes from the plan's supplement ("更换主板"),
            // not from supplementJson's supplement, which the first assertion below tells apart.
            JSONObject order = detail("t1", "其它服务", "客户确认协议中")
                    .put("supplementJson", new JSONObject().put("supplement", "按需求维修").toString())
                    .put("plan", new JSONObject().put("serviceTime", "2026-12-22").put("region", "北京市 北京市 海淀区")
                            .put("detailAddress", "中关村1号").put("supplement", "更换主板").put("requirement", "两天内完成").toString());
            OrderDetailTwoActivity activity = open(server, order);
            assertEquals("更换主板", text(activity, R.id.equipmentAll));
            assertEquals("两天内完成", text(activity, R.id.serviceRequire));
        }
    }

    @Test
    public void aSignedUpEngineerQuotesAPriceOrCancelsTheSignUp() throws Exception {
        try (StandIn server = new StandIn()) {
            // The price button first checks this endpoint; an isPossessFunction of "true" makes it
            // show a hint dialog whose positive button opens the quote screen.
            server.reply("/server/checkVersion/checkOfferVersion", ok(new JSONObject().put("isPossessFunction", "true")));
            server.reply("/server/ticketSignUp/cancelSignUp", ok(null));
            OrderDetailTwoActivity activity = open(server, detail("t1", "培训服务", "报名中"));
            assertEquals("需求报名中", text(activity, R.id.allTitleName));
            assertEquals("给客户报价", text(activity, R.id.activity_order_detail_two_price_btn));
            assertTrue(activity.findViewById(R.id.activity_order_detail_two_price_btn).isShown());
            assertEquals("100.00", text(activity, R.id.orderBudget));

            activity.findViewById(R.id.activity_order_detail_two_price_btn).performClick();
            server.idle();
            assertTrue(last(server.requests(), "GET /server/checkVersion/checkOfferVersion")
                    .contains("ticketId=t1&access_token=tok"));
            // The hint is a support-library AlertDialog, so it is found through OrderKit rather
            // than through ShadowAlertDialog, which the other dialogs use.
            android.support.v7.app.AlertDialog hint = OrderKit.shown(android.support.v7.app.AlertDialog.class);
            hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the work the dialog's button posts to the main thread, so the started
            // MakeOffersActivity intent is recorded before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent offer = shadowOf(activity).getNextStartedActivity();
            assertEquals(MakeOffersActivity.class.getName(), offer.getComponent().getClassName());
            assertEquals("t1", offer.getStringExtra("ticketId"));

            // Cancelling the sign-up has no dialog step: the click sends the request, and the
            // reply shows the toast and finishes the activity.
            activity.findViewById(R.id.activity_order_detail_two_delete_btn).performClick();
            server.idle();
            assertTrue(last(server.requests(), "GET /server/ticketSignUp/cancelSignUp").contains("ticketId=t1"));
            assertTrue(activity.isFinishing());
            assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theCustomerIsReachedByChatOrByPhone() throws Exception {
        try (StandIn server = new StandIn()) {
            OrderDetailTwoActivity activity = open(server, detail("t1", "安装调试服务", "客户确认协议中"));

            // This row opens a PopupWindow holding the customer's phone number, a chat entry and a
            // dial entry.
            activity.findViewById(R.id.contactEngineerLL).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View content = popup.getContentView();
            assertEquals("13800000000", ((TextView) content.findViewById(R.id.popup_contact_ta_phone_number)).getText().toString());
            content.findViewById(R.id.popup_contact_ta_hx).performClick();
            Intent chat = shadowOf(activity).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            // The chat target, chat type and display name are all filled in from the order detail
            // fixture.
            assertEquals("hx-c1", chat.getStringExtra("userId"));
            assertEquals(EMMessage.ChatType.Chat, chat.getSerializableExtra("chatType"));
            assertEquals("王先生/女士", chat.getStringExtra("name"));

            activity.findViewById(R.id.contactEngineerLL).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.popup_contact_ta_ll_dial).performClick();
            // Dialling asks for confirmation first, and only the positive button leads to the
            // CALL_PHONE permission request.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            // Robolectric records the permission request as a started activity with this action,
            // so that intent has to be taken off the queue before the call intent can be read.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
            shadowOf(activity).grantPermissions(Manifest.permission.CALL_PHONE);
            // The result is delivered by hand with request code 1, the code the activity answers.
            // On a grant it starts ACTION_CALL with a tel: URI of the number the popup showed.
            activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
            Intent call = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:13800000000", call.getDataString());
        }
    }
}
