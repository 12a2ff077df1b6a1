/*
 * Exercises BillingDetailActivity and the screens it opens under Robolectric, with a StandIn
 * server answering each request path with the reply registered for it. detail and node build the
 * invoiceDetail JSON, open signs in and builds the screen, timeline reads rows of its status list,
 * confirm presses a dialog button, and answer runs a full start-for-result round trip. Every test
 * follows the same order. It registers replies before the action that triggers their request, then
 * idles the server before asserting, because the screen's requests only show their effect after
 * that idle.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

import static com.zalneno.dcone.engineer.activity.mine.bill.BillListTest.last;
import static com.zalneno.dcone.engineer.activity.mine.bill.BillListTest.row;
import static com.zalneno.dcone.engineer.activity.mine.bill.BillListTest.signIn;
import static com.zalneno.dcone.engineer.activity.mine.bill.BillListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.achuanxin.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Consumer;

/** Follow one invoice and act on it (BillingDetailActivity, its timeline, the screens it opens, its orders). */
@RunWith(RobolectricTestRunner.class)
public class BillingDetailTest {

    /** An invoiceDetail reply; STATUSES are in the server's order (oldest first), the screen reverses them. */
    static String detail(String billPerson, int reInvFlag, String tickets, String... statuses) {
        // invoiceId is fixed at b1 to match the billId extra that open passes and the
        // "invoiceId=b1" the tests check. billPerson "1" is paired with from=kfbill and "2" with
        // from=mybilled. reInvFlag 1 makes the reissue bar appear. tickets comes back as the
        // ticketId extra of a reissue, so "t1,t2" stays one string. The amount 1200.5 appears on
        // screen as 1200.50. With no statuses, String.join yields an empty array.
        return "{\"result\":\"success\",\"body\":{\"invoiceId\":\"b1\",\"invoiceNo\":\"NO-1\",\"invoiceAmount\":1200.5,"
                + "\"serviceType\":\"安装调试服务\",\"createDate\":\"2026-12-01 10:00:00\",\"ticketIds\":\"" + tickets + "\","
                + "\"userId\":\"c9\",\"billPerson\":\"" + billPerson + "\",\"reInvFlag\":" + reInvFlag + ",\"canReBill\":\"1\","
                + "\"contactInformation\":\"北京 010-1\",\"destinationAddress\":\"海淀1号\","
                + "\"invoiceStatusList\":[" + String.join(",", statuses) + "]}}";
    }

    /**
     * Arguments are spliced into the JSON as they are. Rows with nodeType "1" are read through
     * item_billing_detail_part_detailTv, while nodeType "0" rows carry the main status and action
     * views.
     */
    static String node(String type, String status, String date, String desc) {
        return "{\"nodeType\":\"" + type + "\",\"status\":\"" + status + "\",\"operationDate\":\"" + date + "\",\"statusDesc\":\"" + desc + "\"}";
    }

    /**
     * The from extra decides the role and the price label. kfbill shows "金额 (元)" for an invoice a
     * customer asked of us, and mybilled shows "服务费(元)" for one we requested. The idle after
     * setup() lets the invoiceDetail load fired during setup finish, so callers start from a
     * filled timeline.
     */
    static Activity open(StandIn server, String from) throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillingDetailActivity.class)
                .putExtra("billId", "b1").putExtra("from", from);
        Activity detail = Robolectric.buildActivity(BillingDetailActivity.class, intent).setup().get();
        server.idle();
        return detail;
    }

    /**
     * Positions count from the newest node, because the screen reverses the server's order. For
     * example, with nodes A, B, C sent oldest first, position 0 is C.
     */
    static View timeline(Activity detail, int position) {
        return row((RecyclerView) detail.findViewById(R.id.activity_billing_detail_recycler), position);
    }

    /**
     * BUTTON is one of the DialogInterface.BUTTON_* constants. Idling the main looper runs the
     * work the click posts. Any network request it starts still needs a server.idle from the
     * caller.
     */
    static void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen FROM asked for with request code CODE, lets ACT work on it, then hands its result back. */
    static <T extends Activity> void answer(Activity from, Class<T> screen, int code, StandIn server, Consumer<T> act) throws Exception {
        // If nothing was started for a result, asked is null and the next line throws a
        // NullPointerException.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        assertEquals(code, asked.requestCode);
        // The target is built from the very intent the detail screen sent, so it sees the same
        // extras.
        T started = Robolectric.buildActivity(screen, asked.intent).setup().get();
        // This idle lets the target's own loads (for example the express company list) finish
        // before ACT touches its views.
        server.idle();
        act.accept(started);
        // This idle lets whatever ACT submitted finish before the result is taken, since the
        // target sets its result as part of that submission.
        server.idle();
        // receiveResult calls the detail screen's onActivityResult with the target's result code
        // and data. The last idle then lets the reload that result triggers complete.
        shadowOf(from).receiveResult(asked.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        server.idle();
    }

    @Test
    public void customersInvoiceIsConfirmedSentByExpressAndHandedOver() throws Exception {
        try (StandIn server = new StandIn()) {
            // Sent oldest first, so "待确认" (the second node) becomes row 0 and the customer's
            // submission becomes row 1.
            server.reply("/server/invoice/invoiceDetail", detail("1", 0, "t1",
                    node("0", "客户已提交", "2026-12-01 10:00:00", "客户提交了开票申请"), node("0", "待确认", "2026-12-02 09:30:00", "请确认开票信息")));
            server.reply("/server/invoice/confirmInvoice", "{\"result\":\"success\"}");
            Activity detail = open(server, "kfbill");
            // 1200.5 is formatted to two decimals after the kfbill label.
            assertEquals("金额 (元):   1200.50", text(detail, R.id.activity_billing_detail_priceTv));
            View first = timeline(detail, 0);
            assertEquals("待确认", text(first, R.id.item_billing_detail_main_statusTv));
            // The time is shown without year or seconds and split across two views. The test joins
            // them with a space.
            assertEquals("12-02 09:30", text(first, R.id.item_billing_detail_main_otimeTv) + " " + text(first, R.id.item_billing_detail_main_ttimeTv));

            // 查看账单: the invoice data the customer asked for
            timeline(detail, 1).findViewById(R.id.item_billing_detail_main_checkbillTv).performClick();
            // The 查看账单 link on the submission row starts KhBillDetailActivity. Building it from
            // that intent checks that the contact and address from the detail reply reach it.
            Intent data = shadowOf(detail).getNextStartedActivity();
            Activity kh = Robolectric.buildActivity(KhBillDetailActivity.class, data).setup().get();
            assertEquals("北京 010-1", text(kh, R.id.activity_kh_bill_detail_aphonecontv));
            assertEquals("海淀1号", text(kh, R.id.activity_kh_bill_detail_sendaddresscontv));

            // agree to issue it; the screen reloads and now asks us to send it
            assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_billing_detail_agreeTv).getVisibility());
            detail.findViewById(R.id.activity_billing_detail_agreeTv).performClick();
            // The new detail reply is registered after the agree click but before the
            // confirmation, because the reload only happens once confirmInvoice succeeds.
            server.reply("/server/invoice/invoiceDetail", detail("1", 0, "t1",
                    node("0", "客户已提交", "2026-12-01 10:00:00", ""), node("0", "待寄送", "2026-12-03 08:00:00", "请寄送发票")));
            confirm(DialogInterface.BUTTON_POSITIVE);
            server.idle();
            // confirmInvoice carries the id as a key=value parameter. The express and refusal
            // calls send JSON bodies instead.
            assertTrue(last(server, "confirmInvoice").contains("invoiceId=b1"));
            first = timeline(detail, 0);
            assertEquals("待寄送", text(first, R.id.item_billing_detail_main_statusTv));

            // 寄快递: pick the company, type the number, send it; the detail reloads
            server.reply("/api/express/expressInfoList", "{\"result\":\"success\",\"body\":[{\"expressName\":\"顺丰速运\",\"simpleName\":\"SF\"}]}");
            server.reply("/server/express/saveExpressInfo", "{\"result\":\"success\"}");
            first.findViewById(R.id.item_billing_detail_main_sendk_Tv).performClick();
            answer(detail, InputExpressActivity.class, 101, server, express -> {
                // The arrow must be laid out and have a nonzero height, not merely exist, so a
                // real tap could reach it.
                assertTrue(express.findViewById(R.id.activity_input_express_arr).isShown() && express.findViewById(R.id.activity_input_express_arr).getHeight() > 0);
                express.findViewById(R.id.activity_input_express_arr).performClick();
                // The company popup is a private field, read by reflection. Its list holds the
                // expressInfoList rows, and row 0 is the only company offered.
                PopupWindow popup = ReflectionHelpers.getField(express, "popupWindow");
                RecyclerView companies = popup.getContentView().findViewById(R.id.view_express_recycler);
                row(companies, 0).findViewById(R.id.item_input_express_Tv).performClick();
                ((EditText) express.findViewById(R.id.activtity_input_express_codeEt)).setText("SF100");
                express.findViewById(R.id.activity_input_express_commitTv).performClick();
            });
            // The saved record pairs the typed number with both name fields of the picked company
            // and with invoiceNo from the detail reply (NO-1), not invoiceId.
            String sent = last(server, "saveExpressInfo");
            assertTrue(sent, sent.contains("\"expressNo\":\"SF100\"") && sent.contains("\"simpleName\":\"SF\"")
                    && sent.contains("\"expressName\":\"顺丰速运\"") && sent.contains("\"invoiceNo\":\"NO-1\""));
            // The last request being invoiceDetail shows that the screen reloaded after the
            // express screen returned its result.
            assertTrue(last(server).contains("invoiceDetail"));

            // 线下取送, after a confirmation
            server.reply("/server/invoice/offLineSendInvoice", "{\"result\":\"success\"}");
            // Row 0 is looked up again here instead of reusing first, because the reload rebinds
            // the list.
            timeline(detail, 0).findViewById(R.id.item_billing_detail_main_sendx_Tv).performClick();
            confirm(DialogInterface.BUTTON_POSITIVE);
            server.idle();
            assertTrue(last(server, "offLineSendInvoice").contains("invoiceId=b1"));
            assertTrue(last(server).contains("invoiceDetail"));
        }
    }

    @Test
    public void checkBillStaysAfterTheExpressIsFolded() throws Exception {
        try (StandIn server = new StandIn()) {
            // Sent order: submitted, logistics, signed, in transit. Reversed, positions 0 to 3 are
            // in transit, signed, logistics, submitted.
            server.reply("/server/invoice/invoiceDetail", detail("1", 0, "t1", node("0", "客户已提交", "2026-12-01 10:00:00", ""),
                    node("2", "物流", "2026-12-02 10:00:00", ""), node("1", "已签收", "2026-12-04 09:00:00", ""),
                    node("0", "快递中", "2026-12-03 09:30:00", "")));
            Activity detail = open(server, "kfbill");
            View submitted = timeline(detail, 3);
            assertEquals("客户已提交", text(submitted, R.id.item_billing_detail_main_statusTv));
            assertEquals(View.VISIBLE, submitted.findViewById(R.id.item_billing_detail_main_checkbillTv).getVisibility());

            CheckBox fold = timeline(detail, 0).findViewById(R.id.item_invoice_detail_cb_express);
            // The pressed state is set first, as a finger touch would, and then the click toggles
            // the checkbox.
            fold.setPressed(true);
            fold.performClick();
            // Row 3 is fetched again after folding, since folding rebinds rows. The 查看账单 link on
            // the submission row must still be visible.
            submitted = timeline(detail, 3);
            assertEquals(View.VISIBLE, submitted.findViewById(R.id.item_billing_detail_main_checkbillTv).getVisibility());
        }
    }

    @Test
    public void reissueRequestIsRefusedWithAReason() throws Exception {
        try (StandIn server = new StandIn()) {
            // reInvFlag 1 with a single "待确认" node models a pending reissue request.
            server.reply("/server/invoice/invoiceDetail", detail("1", 1, "t1", node("0", "待确认", "2026-12-02 09:30:00", "客户申请重开")));
            server.reply("/server/invoice/refuseReInvoice", "{\"result\":\"success\"}");
            Activity detail = open(server, "kfbill");
            assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_billing_detail_reLl).getVisibility());
            // Refusing opens RecallReasonActivity with request code 101, the same code the revoke
            // flow uses.
            detail.findViewById(R.id.activity_billing_detail_refuseTv).performClick();
            answer(detail, RecallReasonActivity.class, 101, server, reason -> {
                ((RadioButton) reason.findViewById(R.id.activity_again_invoice_reason_rb5)).setChecked(true);
                reason.findViewById(R.id.activity_again_invoice_reason_btn_commit).performClick();
                assertEquals("请输入其他原因", ShadowToast.getTextOfLatestToast());
                ((EditText) reason.findViewById(R.id.activity_again_invoice_reason_et)).setText("已寄出");
                reason.findViewById(R.id.activity_again_invoice_reason_btn_commit).performClick();
            });
            String refused = last(server, "refuseReInvoice");
            // refuseReInvoice is a POST with a JSON body holding cancelReason and invoiceId.
            assertTrue(refused, refused.startsWith("POST") && refused.contains("\"cancelReason\":\"其他原因(已寄出)\"") && refused.contains("\"invoiceId\":\"b1\""));
            assertTrue(last(server).contains("invoiceDetail"));

            // the customer withdrew the request meanwhile: a pull-down shows only the new state's action
            server.reply("/server/invoice/invoiceDetail", detail("1", 0, "t1", node("0", "待确认", "2026-12-03 09:30:00", "请确认开票信息")));
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(
                    detail.findViewById(R.id.activity_billing_detail_swipe), "mListener")).onRefresh();
            // The pull-down is simulated by calling the SwipeRefreshLayout's private listener,
            // read by reflection, instead of performing a swipe gesture. This idle lets the reload
            // finish.
            server.idle();
            // With reInvFlag back at 0 the reissue bar hides, and the plain "待确认" state shows its
            // agree action.
            assertEquals(View.GONE, detail.findViewById(R.id.activity_billing_detail_reLl).getVisibility());
            assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_billing_detail_agreeTv).getVisibility());
        }
    }

    @Test
    public void ownInvoiceIsUrgedRevokedReissuedAndDiscussed() throws Exception {
        try (StandIn server = new StandIn()) {
            // This invoice covers two orders, so the order-list entry is shown and a reissue
            // passes both ticket ids.
            server.reply("/server/invoice/invoiceDetail", detail("2", 0, "t1,t2",
                    node("0", "已提交", "2026-12-01 10:00:00", ""), node("1", "快递员电话13912345678", "2026-12-01 11:00:00", ""),
                    node("0", "开票中", "2026-12-02 09:30:00", "")));
            server.reply("/server/invoice/urgeInvoice", "{\"result\":\"success\"}");
            server.reply("/server/invoice/revokeInvoice", "{\"result\":\"success\"}");
            Activity detail = open(server, "mybilled");
            assertEquals("服务费(元): 1200.50", text(detail, R.id.activity_billing_detail_priceTv));

            // Urging from row 0 ("开票中") only shows its toast after the server idles.
            timeline(detail, 0).findViewById(R.id.item_billing_detail_main_urge_Tv).performClick();
            server.idle();
            assertEquals("催票成功,催票信息已发给对方", ShadowToast.getTextOfLatestToast());

            // the courier's number in the timeline calls, once the phone permission is granted
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
            TextView courier = timeline(detail, 1).findViewById(R.id.item_billing_detail_part_detailTv);
            ((Spanned) courier.getText()).getSpans(0, courier.length(), ClickableSpan.class)[0].onClick(courier);
            confirm(DialogInterface.BUTTON_POSITIVE);
            assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
            // The grant is handed back directly with request code 100. The screen then places an
            // ACTION_CALL to a tel: URI holding the number taken from the node text.
            detail.onRequestPermissionsResult(100, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
            Intent call = shadowOf(detail).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:13912345678", call.getData().toString());

            // two orders behind it: the list of orders
            detail.findViewById(R.id.activity_billing_detail_intel_Ll).performClick();
            Intent orders = shadowOf(detail).getNextStartedActivity();
            assertEquals(BillTicketDetailActivity.class.getName(), orders.getComponent().getClassName());
            assertEquals("b1", orders.getStringExtra("invoiceId"));

            // talk with the other side: 联系 in the title opens the chat with them
            server.reply("/server/user/userInfoList", "{\"result\":\"success\",\"body\":[{\"userId\":\"c9\",\"nickName\":\"张三\"}]}");
            // menu_flow opens the title menu. Its customer entry is a private field and is clicked
            // through reflection.
            detail.findViewById(R.id.menu_flow).performClick();
            ((View) ReflectionHelpers.getField(detail, "txtCustomer")).performClick();
            server.idle();
            // userInfoList is queried with the userId from the detail reply. The returned nickName
            // becomes the chat's name extra.
            assertTrue(last(server, "userInfoList").contains("?userIdArray=c9 access_token=tok"));
            Intent chat = shadowOf(detail).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("c9", chat.getStringExtra("userId"));
            assertEquals("张三", chat.getStringExtra("name"));

            // revoke it with a reason; it comes back revoked and can be issued again for the same orders
            server.reply("/server/invoice/invoiceDetail", detail("2", 0, "t1,t2", node("0", "已提交", "2026-12-01 10:00:00", ""),
                    node("1", "快递员电话13912345678", "2026-12-01 11:00:00", ""), node("0", "开票中", "2026-12-02 09:30:00", ""),
                    node("0", "已撤销", "2026-12-03 09:30:00", "")));
            // The reply with the "已撤销" node is registered first, so the reload after the reason
            // screen returns shows the revoked state.
            detail.findViewById(R.id.activity_billing_detail_recallv).performClick();
            answer(detail, RecallReasonActivity.class, 101, server, reason -> {
                ((RadioButton) reason.findViewById(R.id.activity_again_invoice_reason_rb1)).setChecked(true);
                reason.findViewById(R.id.activity_again_invoice_reason_btn_commit).performClick();
            });
            // Option rb1 sends its label alone as cancelReason, with nothing in parentheses.
            assertTrue(last(server, "revokeInvoice").contains("\"cancelReason\":\"发票抬头错误\""));
            detail.findViewById(R.id.activity_billing_detail_rebbTv).performClick();
            ShadowActivity.IntentForResult again = shadowOf(detail).getNextStartedActivityForResult();
            assertEquals(InvoicingActivity.class.getName(), again.intent.getComponent().getClassName());
            // A reissue reuses the old invoice id, the joined ticket ids and the amount formatted
            // to two decimals, and adds the fixed ck extra.
            assertEquals("ck|b1|t1,t2|1200.50", again.intent.getStringExtra("ck") + "|" + again.intent.getStringExtra("invoiceId")
                    + "|" + again.intent.getStringExtra("ticketId") + "|" + again.intent.getStringExtra("price"));
        }
    }

    @Test
    public void timelineFollowsAReloadFromANewIntent() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/server/invoice/invoiceDetail", detail("2", 0, "t1",
                    node("2", "物流", "2026-12-01 11:00:00", ""), node("0", "已提交", "2026-12-01 10:00:00", "")));
            signIn();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillingDetailActivity.class)
                    .putExtra("billId", "b1").putExtra("from", "mybilled");
            // The controller is kept so that newIntent reaches this same activity instead of
            // building a new one.
            org.robolectric.android.controller.ActivityController<BillingDetailActivity> controller =
                    Robolectric.buildActivity(BillingDetailActivity.class, intent).setup();
            server.idle();
            // opened again (e.g. from a push) with a longer timeline, one node dated without a time
            server.reply("/server/invoice/invoiceDetail", detail("2", 0, "t1", node("2", "物流", "2026-12-01 11:00:00", ""),
                    node("0", "开票中", "2026-12-02", ""), node("0", "已提交", "2026-12-01 10:00:00", ""), node("0", "已撤销", "2026-12-03 09:00:00", "")));
            // The new intent names the invoice with invoiceId, not billId, and the screen still
            // reloads that invoice.
            controller.newIntent(new Intent().putExtra("invoiceId", "b1"));
            server.idle();
            // Four nodes reversed put "开票中" at position 2. Its date has no time part, yet the row
            // still binds and keeps its urge action.
            View billing = timeline(controller.get(), 2);
            assertEquals("开票中", text(billing, R.id.item_billing_detail_main_statusTv));
            assertEquals(View.VISIBLE, billing.findViewById(R.id.item_billing_detail_main_urge_Tv).getVisibility());
        }
    }


    @Test
    public void ordersBehindAnInvoiceAndOneOrder() throws Exception {
        try (StandIn server = new StandIn()) {
            signIn();
            // revenue 6000 and invoiceAmount 600 appear as the order's amount and service fee,
            // each with two decimals.
            server.reply("/server/invoice/invoiceTicketList", "{\"result\":\"success\",\"body\":[{\"ticketId\":\"t1\",\"serviceName\":\"安装调试服务\","
                    + "\"revenue\":6000,\"invoiceAmount\":600,\"detailAddress\":\"北京海淀\",\"createDate\":\"2026-12-01 10:00\"}]}");
            server.reply("/ticket/myDetail", "{\"result\":\"success\",\"body\":{\"ticketNo\":\"NO1\",\"serviceName\":\"安装调试服务\","
                    + "\"revenue\":\"6000\",\"creatDate\":\"2026-11-20 08:00:00\",\"finishDate\":\"2026-11-28 18:30:00\",\"serviceType\":\"安装调试服务\","
                    + "\"serviceLocation\":\"北京市\",\"fullAddress\":\"海淀1号\",\"serviceContent\":\"装交换机\",\"statusRecordsList\":["
                    + "{\"operationDate\":\"2026-11-21 09:00:00\"},{\"operationDate\":\"2026-11-21 09:10:00\"},"
                    + "{\"operationDate\":\"2026-11-22 09:00:00\"},{\"operationDate\":\"2026-11-25 17:00:00\"}]}}");
            server.reply("/server/enterprise/implementDetail", "{\"result\":\"success\",\"body\":[{\"fullName\":\"李四\","
                    + "\"operateTime\":\"2026-11-21 09:10:00\",\"describe\":\"海淀1号门口\"}]}");

            // type "2" and from=mybilled open the order list for an invoice we requested.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillTicketDetailActivity.class)
                    .putExtra("invoiceId", "b1").putExtra("from", "mybilled").putExtra("type", "2");
            Activity orders = Robolectric.buildActivity(BillTicketDetailActivity.class, intent).setup().get();
            server.idle();
            RecyclerView list = orders.findViewById(R.id.activity_bill_ticket_detail_recycler);
            View first = row(list, 0);
            assertEquals("金额(元)    :   6000.00", text(first, R.id.item_bill_ticket_detail_priceTv));
            assertEquals("服务费(元):   600.00", text(first, R.id.item_bill_ticket_detail_servicepriceTv));
            assertEquals("服务地点   :   北京海淀", text(first, R.id.item_bill_ticket_detail_placeTv));

            // The row passes its formatted service fee "600.00" on as a string, so the order
            // screen shows that fee as passed.
            first.findViewById(R.id.item_bill_ticket_detail_Ll).performClick();
            intent = shadowOf(orders).getNextStartedActivity();
            assertEquals("t1", intent.getStringExtra("ticketId"));
            assertEquals("600.00", intent.getStringExtra("servicePrice"));
            Activity order = Robolectric.buildActivity(BillConTicDetailActivity.class, intent).setup().get();
            server.idle();
            // The order screen loads myDetail with the ticketId from the row.
            assertTrue(server.requests().toString(), server.requests().toString().contains("myDetail?ticketId=t1&employeeId=e1"));
            assertEquals("订单号: NO1", text(order, R.id.activity_billconticdetail_codeTv));
            assertEquals("6000.00", text(order, R.id.activity_billconticdetail_price_contentTv));
            assertEquals("600.00", text(order, R.id.activity_billconticdetail_price_servicepricecontentTv));
            // serviceLocation and fullAddress are joined with a space.
            assertEquals("北京市 海淀1号", text(order, R.id.activity_billconticdetail_price_doplacecontentTv));
            // This time equals the second of the four status records' operationDate with the
            // seconds dropped.
            assertEquals("2026-11-21 09:10", text(order, R.id.activity_billconticdetail_sssjtimeTv));

            // 签到 detail in the right drawer
            order.findViewById(R.id.activity_billconticdetail_yqdgoTv).performClick();
            server.idle();
            assertTrue(last(server).contains("implementDetail?ticketId=t1&statusType=1"));
            ListView signed = order.findViewById(R.id.drawer_engineer_sign_up_lv);
            View signRow = signed.getAdapter().getView(0, null, signed);
            assertEquals("2026-11-21 09:10", text(signRow, R.id.signUpTime));
            assertEquals("海淀1号门口", text(signRow, R.id.signUpLocal));
        }
    }

    @Test
    public void orderWithoutFinishDateOrRecordsIsShown() throws Exception {
        try (StandIn server = new StandIn()) {
            signIn();
            // There is no finishDate and no statusRecordsList, so the screen must render from
            // creatDate and the content alone.
            server.reply("/ticket/myDetail", "{\"result\":\"success\",\"body\":{\"ticketNo\":\"NO2\",\"serviceName\":\"远程专家服务\","
                    + "\"revenue\":\"300\",\"creatDate\":\"2026-11-20 08:00:00\",\"serviceType\":\"远程专家服务\",\"serviceContent\":\"远程排障\"}}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillConTicDetailActivity.class)
                    .putExtra("ticketId", "t2").putExtra("servicePrice", "30.00").putExtra("type", "nobill").putExtra("cacel", "1");
            Activity order = Robolectric.buildActivity(BillConTicDetailActivity.class, intent).setup().get();
            server.idle();
            assertEquals("订单号: NO2", text(order, R.id.activity_billconticdetail_codeTv));
            // Without records, the time shown is creatDate trimmed to minutes.
            assertEquals("2026-11-20 08:00", text(order, R.id.activity_billconticdetail_price_dotimecontentTv));
            assertEquals("远程排障", text(order, R.id.activity_billconticdetail_price_needcontentTv));
        }
    }
}
