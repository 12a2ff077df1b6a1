/*
 * Checks the invoice screens under Robolectric: a signed-in enterprise account opens
 * AllbillListActivity from the person centre, whose two pagers each hold two fragment pages filled
 * from a StandIn server. Rows are read from a RecyclerView after a forced layout, since no window
 * lays them out. The public static helpers sign in, reach a screen, lay out a list, read text and
 * find the last matching request. Tests register replies, build the screen, idle the server and
 * then check row text, the query parameters sent and the intents a row starts.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.zalneno.dcone.engineer.adapter.FragmentListPagerAdapter;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The invoices customers asked us for, and our own invoices (from 个人中心 → 我的发票). */
@RunWith(RobolectricTestRunner.class)
public class BillListTest {

    /** Writes what LoginActivity writes for a signed-in enterprise account. */
    public static void signIn() {
        // Each value goes through ShareUtils into the application's preferences, where the screens
        // built afterwards read them; the token tok is what the request log is checked for.
        Context app = RuntimeEnvironment.getApplication();
        ShareUtils.setString(app, Global.ACCESS_TOKEN, "tok");
        ShareUtils.setString(app, Global.USER_ID, "u1");
        ShareUtils.setString(app, Global.ROLE, "1001");
        ShareUtils.setString(app, Global.DEPARTMENTID, "d1");
        ShareUtils.setString(app, Global.EMPLOYEEID, "e1");
        ShareUtils.setString(app, Global.ENTERPRISEMARK, "mk");
        ShareUtils.setString(app, Global.ENTERPRISENAME, "云海公司");
    }

    /** Starts the main screen, opens 个人中心 and taps ENTRY; returns the intent of the screen it starts. */
    public static Intent fromPersonCenter(StandIn server, int entry) throws Exception {
        signIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.personRadio).performClick();
        // Idling after opening the tab lets the person centre's own requests finish before the
        // entry is tapped.
        server.idle();
        main.findViewById(entry).performClick();
        // Returns the next intent the main screen started, or null if the tap started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Starts SCREEN with the intent FROM started last. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // setup() runs create, start and resume, so the returned screen has already made its first
        // calls to the server.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The row at POSITION of a list, laid out as on a 480x2000 screen. */
    public static View row(RecyclerView list, int position) {
        // Exact 480x2000 specs make the list create child views without a window; getChildAt
        // counts from the first visible row, so it matches POSITION only while the list is at the
        // top, and a row past the 2000-pixel height comes back null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The last request the server got (for PATH, if given). */
    public static String last(StandIn server, String... path) throws Exception {
        // Searches from the newest request backwards; with no path the most recent request is
        // returned.
        List<String> requests = server.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (path.length == 0 || requests.get(i).contains(path[0])) {
                return requests.get(i);
            }
        }
        // With a path and no match, the failure message lists every request made.
        throw new AssertionError(path[0] + " not requested: " + requests);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * The page view comes from the pager adapter's fragment, so it is null until that fragment has
     * created its view.
     */
    static View page(Activity activity, int pager, int index) {
        ViewPager vp = activity.findViewById(pager);
        return ((FragmentListPagerAdapter) vp.getAdapter()).getItem(index).getView();
    }

    /**
     * invoiceAmount 1200.5 is shown with two decimals, as 1200.50.
     */
    static final String BILL = "{\"id\":\"b1\",\"createDate\":\"2026-12-01 10:00:00\",\"invoiceAmount\":1200.5,"
            + "\"serviceType\":\"安装调试服务\",\"invoiceStatusText\":\"待开票\"}";

    @Test
    public void customersInvoicesInProgressAndFinished() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/server/invoice/waitEnterpriseDrawBillList", "{\"result\":\"success\",\"body\":[" + BILL + "]}");
            Intent intent = fromPersonCenter(server, R.id.fragment_person_ceter_billLi);
            assertEquals(AllbillListActivity.class.getName(), intent.getComponent().getClassName());
            Activity bills = Robolectric.buildActivity(AllbillListActivity.class, intent).setup().get();
            server.idle();
            String requests = server.requests().toString();
            // Opening the screen asks for both status types; the reload test shows statusType=2
            // belongs to page 0.
            assertTrue(requests, requests.contains("statusType=2") && requests.contains("statusType=1") && requests.contains("tok"));

            // Page 0 shows the status 待开票, while on page 1, fed the same reply, the status view is
            // gone.
            View billing = row((RecyclerView) page(bills, R.id.fragment_allbill_list_vp, 0).findViewById(R.id.fragment_customerbill_recycler), 0);
            assertEquals("1200.50", text(billing, R.id.item_allbill_list_price_Tv));
            assertEquals("待开票", text(billing, R.id.item_allbill_list_statusTv));
            View billed = row((RecyclerView) page(bills, R.id.fragment_allbill_list_vp, 1).findViewById(R.id.fragment_customerbill_recycler), 0);
            assertEquals(View.GONE, billed.findViewById(R.id.item_allbill_list_statusTv).getVisibility());

            // A non-zero height shows the go row was laid out before it is tapped; the tap opens
            // BillingDetailActivity with billId b1 and from "kfbill".
            assertTrue(billing.findViewById(R.id.item_allbill_list_goLl).getHeight() > 0);
            billing.findViewById(R.id.item_allbill_list_goLl).performClick();
            Intent detail = shadowOf(bills).getNextStartedActivity();
            assertEquals(BillingDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("b1", detail.getStringExtra("billId"));
            assertEquals("kfbill", detail.getStringExtra("from"));
        }
    }

    @Test
    public void comingBackAfterLoadingMoreShowsTheFirstPageOnce() throws Exception {
        try (StandIn server = new StandIn()) {
            signIn();
            // b2 is the same bill under another id, so a count of 2 shows the load-more page was
            // added after the first.
            String second = BILL.replace("b1", "b2");
            server.reply("/server/invoice/waitEnterpriseDrawBillList", "{\"result\":\"success\",\"body\":[" + BILL + "]}");
            ActivityController<AllbillListActivity> controller = Robolectric.buildActivity(AllbillListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), AllbillListActivity.class)).setup();
            server.idle();
            View page = page(controller.get(), R.id.fragment_allbill_list_vp, 0);
            // The reply is replaced before loading more, so the second page returns b2 rather than
            // b1 again.
            server.reply("/server/invoice/waitEnterpriseDrawBillList", "{\"result\":\"success\",\"body\":[" + second + "]}");
            ((SmartRefreshLayout) page.findViewById(R.id.fragment_customerbill_swipe)).autoLoadmore();
            server.idle();
            RecyclerView list = page.findViewById(R.id.fragment_customerbill_recycler);
            assertEquals(2, list.getAdapter().getItemCount());

            // back from an invoice's detail: the list is read again from its first page
            server.reply("/server/invoice/waitEnterpriseDrawBillList", "{\"result\":\"success\",\"body\":[" + BILL + "]}");
            // The reply was reset to b1 beforehand; pause, stop, restart, start and resume stand
            // for coming back from a detail screen, and the list then holds 1 row, not 3 (b1, b2
            // and a reloaded b1), with the last statusType=2 request asking for pageIndex=0.
            controller.pause().stop().restart().start().resume();
            server.idle();
            assertEquals(1, list.getAdapter().getItemCount());
            assertTrue(last(server, "statusType=2").contains("pageIndex=0"));
        }
    }

    @Test
    public void ownInvoicesIssuedAndNotYet() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/server/invoice/billedList", "{\"result\":\"success\",\"body\":[{\"invoiceId\":\"i9\",\"createDate\":\"2026-12-02\","
                    + "\"invoiceAmount\":80,\"serviceType\":\"巡检服务\",\"invoiceStatusText\":\"已完结\"}]}");
            server.reply("/server/invoice/allEnterpriseWaitDrawBill", "{\"result\":\"success\",\"body\":[{\"ticketId\":\"t7\","
                    + "\"serviceName\":\"远程支持服务\",\"revenue\":300,\"invoiceAmount\":30,\"detailAddress\":\"\"}]}");
            Intent intent = fromPersonCenter(server, R.id.fragment_person_ceter_billLi);
            Activity bills = Robolectric.buildActivity(AllbillListActivity.class, intent).setup().get();
            // The mybill radio switches to the own-invoice pager, whose page 0 is filled from
            // billedList and page 1 from allEnterpriseWaitDrawBill.
            bills.findViewById(R.id.activity_allbill_list_mybill_rb).performClick();
            server.idle();

            View issued = row((RecyclerView) page(bills, R.id.fragment_mybill_list_vp, 0).findViewById(R.id.fragment_mybill_recycler), 0);
            // Amount 80 shows as 80.00; the detail this row opens is marked from "mybilled"
            // instead of "kfbill".
            assertEquals("80.00", text(issued, R.id.item_allbill_list_price_Tv));
            assertEquals("已完结", text(issued, R.id.item_allbill_list_statusTv));
            issued.findViewById(R.id.item_allbill_list_goLl).performClick();
            Intent detail = shadowOf(bills).getNextStartedActivity();
            assertEquals("i9", detail.getStringExtra("billId"));
            assertEquals("mybilled", detail.getStringExtra("from"));

            View notYet = row((RecyclerView) page(bills, R.id.fragment_mybill_list_vp, 1).findViewById(R.id.fragment_mybill_recycler), 0);
            // Revenue 300 shows as 300.00, while invoiceAmount 30 reaches InvoicingActivity
            // unformatted as the price extra "30.0", the way a Java double prints, together with
            // ticketId t7.
            assertEquals("300.00", text(notYet, R.id.item_allbill_list_price_contentTv));
            assertEquals("远程", text(notYet, R.id.item_allbill_list_place_contentTv));
            notYet.findViewById(R.id.item_mybill_list_statusTv).performClick();
            Intent invoicing = shadowOf(bills).getNextStartedActivity();
            assertEquals(InvoicingActivity.class.getName(), invoicing.getComponent().getClassName());
            assertEquals("30.0", invoicing.getStringExtra("price"));
            assertEquals("t7", invoicing.getStringExtra("ticketId"));
        }
    }
}
