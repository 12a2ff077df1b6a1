/*
 * Walks the invoicing flow: from the bill list to the orders awaiting an invoice, then to
 * InvoicingActivity, whose title and address fields are filled by picking from
 * CardOrganizerActivity and AddressesActivity. A confirmation dialog then saves the invoice and
 * opens its detail. CARDS and ADDRESSES are the saved entries that both the pick flow and the
 * delete test load. pick completes one start-for-result round trip with a list picker. Replies are
 * registered before the screen that requests them is built, and the server is idled before
 * asserting on loaded data.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

import static com.zalneno.dcone.engineer.activity.mine.bill.BillListTest.last;
import static com.zalneno.dcone.engineer.activity.mine.bill.BillListTest.row;
import static com.zalneno.dcone.engineer.activity.mine.bill.BillListTest.signIn;
import static com.zalneno.dcone.engineer.activity.mine.bill.BillListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Request one invoice for several orders, filling the form from the saved titles and addresses. */
@RunWith(RobolectricTestRunner.class)
public class InvoicingTest {

    /**
     * One saved title. Its taxNo is expected in the save request, and its invoiceInfoId c1 in the
     * delete request.
     */
    static final String CARDS = "{\"result\":\"success\",\"body\":[{\"invoiceInfoId\":\"c1\",\"invoiceTitle\":\"云海公司\",\"taxNo\":\"91110\","
            + "\"bankAccountName\":\"工商银行\",\"bankAccountNumber\":\"6222\",\"contactInformation\":\"北京 010-1\"}]}";
    /**
     * One saved address. Its consigneeNumber is expected in the save request, and its
     * invoiceConsigneeId a1 in the delete request.
     */
    static final String ADDRESSES = "{\"result\":\"success\",\"body\":[{\"invoiceConsigneeId\":\"a1\",\"consignee\":\"王五\","
            + "\"destinationAddress\":\"北京市海淀区1号\",\"consigneeNumber\":\"13800000000\"}]}";

    /** Starts SCREEN for result from FROM (the last started intent) and hands its result back to FROM. */
    static void pick(Activity from, Class<? extends Activity> screen, StandIn server, int position) throws Exception {
        // Unlike BillingDetailTest.answer, no request code is checked and there is no idle after
        // the result. A caller whose result triggers requests must idle the server itself.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(screen, asked.intent).setup().get();
        // This idle lets the picker's list load before the row at POSITION is clicked. The click
        // sets the picker's result, which is then handed back.
        server.idle();
        ListView list = picker.findViewById(R.id.activity_card_organizer_listview);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(from).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void invoiceForTwoOrdersFromSavedTitleAndAddress() throws Exception {
        try (StandIn server = new StandIn()) {
            signIn();
            // Two orders, 600 and 500.5, which the form must total to 1100.50.
            server.reply("/server/invoice/allEnterpriseWaitDrawBill", "{\"result\":\"success\",\"body\":["
                    + "{\"ticketId\":\"t1\",\"serviceName\":\"安装调试服务\",\"revenue\":6000,\"invoiceAmount\":600,\"detailAddress\":\"北京\"},"
                    + "{\"ticketId\":\"t2\",\"serviceName\":\"巡检服务\",\"revenue\":5000,\"invoiceAmount\":500.5,\"detailAddress\":\"天津\"}]}");
            server.reply("/server/invoice/userInvoiceInfoList", CARDS);
            server.reply("/server/invoice/userInvoiceConsigneeList", ADDRESSES);
            server.reply("/server/invoice/saveInvoiceInfo", "{\"result\":\"success\",\"body\":{\"invoiceId\":\"i5\"}}");

            Activity bills = Robolectric.buildActivity(AllbillListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), AllbillListActivity.class)).setup().get();
            // The title action on the bill list opens InvoiceListActivity with from=sbill.
            bills.findViewById(R.id.menu_flowTv).performClick();
            Intent intent = shadowOf(bills).getNextStartedActivity();
            assertEquals("sbill", intent.getStringExtra("from"));
            Activity orders = Robolectric.buildActivity(InvoiceListActivity.class, intent).setup().get();
            server.idle();
            RecyclerView list = orders.findViewById(R.id.activity_invoice_list_recycler);
            // Row 1 is the second order, so its address appears after the label.
            assertEquals("实施地点 :     天津", text(row(list, 1), R.id.item_choose_order_fp_service_date));
            ((CheckBox) orders.findViewById(R.id.activity_invoice_list_allcheck)).setChecked(true);
            row(list, 0);
            // Checking "all" with two orders loaded sets the commit label's count to 2.
            assertEquals("开发票(共2单)", text(orders, R.id.activity_invoice_list_commitTv));
            orders.findViewById(R.id.activity_invoice_list_commitTv).performClick();

            intent = shadowOf(orders).getNextStartedActivity();
            assertEquals(InvoicingActivity.class.getName(), intent.getComponent().getClassName());
            Activity form = Robolectric.buildActivity(InvoicingActivity.class, intent).setup().get();
            // 600 + 500.5 = 1100.5, shown with a currency sign and two decimals.
            assertEquals("¥1100.50", text(form, R.id.activity_invoice_tv_revene));
            // The pick icon must be laid out with a nonzero height, not merely present.
            assertTrue(form.findViewById(R.id.activity_invoice_iv_name).isShown() && form.findViewById(R.id.activity_invoice_iv_name).getHeight() > 0);
            form.findViewById(R.id.activity_invoice_iv_name).performClick();
            pick(form, CardOrganizerActivity.class, server, 0);
            assertTrue(form.findViewById(R.id.activity_invoice_iv_address).isShown() && form.findViewById(R.id.activity_invoice_iv_address).getHeight() > 0);
            form.findViewById(R.id.activity_invoice_iv_address).performClick();
            pick(form, AddressesActivity.class, server, 0);

            // The notify button opens a confirmation dialog showing the picked title. Its sure
            // button sends saveInvoiceInfo.
            form.findViewById(R.id.activity_invoie_tv_notify).performClick();
            Dialog sure = ShadowDialog.getLatestDialog();
            assertEquals("云海公司", text(sure.getWindow().getDecorView(), R.id.dialog_sure_invoice_tv_corp_name));
            sure.findViewById(R.id.dialog_sure_invoice_tv_sure).performClick();
            server.idle();
            String saved = last(server);
            // The save joins the ticket ids with a comma, sends the total as a two-decimal string,
            // and includes the picked title's tax number, the picked address's phone and the
            // session token.
            assertTrue(saved, saved.contains("/server/invoice/saveInvoiceInfo") && saved.contains("\"ticketIds\":\"t1,t2\"")
                    && saved.contains("\"invoiceAmount\":\"1100.50\"") && saved.contains("\"consigneeNumber\":\"13800000000\"")
                    && saved.contains("\"taxNo\":\"91110\"") && saved.contains("tok"));
            // On success the form opens BillingDetailActivity with the returned invoiceId as
            // billId, and both the form and the order list finish.
            Intent detail = shadowOf(form).getNextStartedActivity();
            assertEquals(BillingDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("i5", detail.getStringExtra("billId"));
            assertTrue(form.isFinishing() && orders.isFinishing());

            // 重置 empties every field of the form, the bank and the registered address too
            Activity again = Robolectric.buildActivity(InvoicingActivity.class, intent).setup().get();
            again.findViewById(R.id.activity_invoice_iv_name).performClick();
            pick(again, CardOrganizerActivity.class, server, 0);
            again.findViewById(R.id.activity_invoice_tv_reset).performClick();
            for (int id : new int[]{R.id.activity_invoice_et_name, R.id.activity_invoice_et_address_b, R.id.activity_invoice_et_bussiness_placephone_b}) {
                assertEquals("", ((EditText) again.findViewById(id)).getText().toString());
            }
        }
    }

    @Test
    public void invoicingWithoutOrdersAsksToPickOne() throws Exception {
        try (StandIn server = new StandIn()) {
            signIn();
            // No reply for the order list is registered in this test.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceListActivity.class).putExtra("from", "sbill");
            Activity orders = Robolectric.buildActivity(InvoiceListActivity.class, intent).setup().get();
            server.idle();
            ((CheckBox) orders.findViewById(R.id.activity_invoice_list_allcheck)).setChecked(true);
            // With no orders loaded, checking all selects nothing. Commit then shows a toast and
            // starts no screen.
            orders.findViewById(R.id.activity_invoice_list_commitTv).performClick();
            assertEquals("请至少选择一个你要开发票的订单", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(orders).getNextStartedActivity());
        }
    }

    @Test
    public void savedTitlesAndAddressesAreDeleted() throws Exception {
        try (StandIn server = new StandIn()) {
            signIn();
            server.reply("/server/invoice/userInvoiceInfoList", CARDS);
            server.reply("/server/invoice/userInvoiceConsigneeList", ADDRESSES);
            server.reply("/server/invoice/removeInvoiceInfo", "{\"result\":\"success\"}");
            server.reply("/server/invoice/removeInvoiceConsignee", "{\"result\":\"success\"}");
            // Both screens share the list id, the menu_flowTv action and the row layout, so one
            // loop covers both.
            for (Class<? extends Activity> screen : new Class[]{CardOrganizerActivity.class, AddressesActivity.class}) {
                Activity book = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
                server.idle();
                // The title action switches to delete mode: its text becomes "完成" and each row
                // shows a delete icon.
                book.findViewById(R.id.menu_flowTv).performClick();
                assertEquals("完成", text(book, R.id.menu_flowTv));
                ListView list = book.findViewById(R.id.activity_card_organizer_listview);
                View row = list.getAdapter().getView(0, null, list);
                assertEquals(View.VISIBLE, row.findViewById(R.id.item_card_organizer_iv_delete).getVisibility());
                row.findViewById(R.id.item_card_organizer_iv_delete).performClick();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                server.idle();
                assertEquals(0, list.getAdapter().getCount());
            }
            // Each removal sends the entry's id as a query parameter.
            String requests = server.requests().toString();
            assertTrue(requests, requests.contains("removeInvoiceInfo?invoiceInfoIds=c1")
                    && requests.contains("removeInvoiceConsignee?invoiceConsigneeIds=a1"));
        }
    }
}
