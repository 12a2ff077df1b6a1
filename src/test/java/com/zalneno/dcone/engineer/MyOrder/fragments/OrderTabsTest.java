/*
 * Opens MainActivity, switches to its orders tab, and inspects the stage fragments that live in
 * the child fragment manager of the fragment tagged "order". StandIn answers by path and ignores
 * the query, so one /ticket/my reply feeds every stage tab and they all list the same rows. Rows
 * are built straight from each ListView's adapter and tapped, and the tests check which screen
 * opens and with which ticketId. Paging, empty replies, an enterprise employee's list and the
 * won-order actions are covered, with the request log checked by prefix.
 */
package com.zalneno.dcone.engineer.MyOrder.fragments;

import static com.zalneno.dcone.engineer.MyOrder.OrderKit.ok;
import static com.zalneno.dcone.engineer.MyOrder.OrderKit.row;
import static com.zalneno.dcone.engineer.MyOrder.OrderKit.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.MyOrder.OrderFour.AnZhuangActivity;
import com.zalneno.dcone.engineer.MyOrder.OrderFour.PeiXunActivity;
import com.zalneno.dcone.engineer.MyOrder.OrderFour.ShouQianActivity;
import com.zalneno.dcone.engineer.MyOrder.OrderKit;
import com.zalneno.dcone.engineer.MyOrder.OrderThree.CreateOrderNewActivity;
import com.zalneno.dcone.engineer.MyOrder.OrderTwo.OrderDetailTwoActivity;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My orders: MainActivity's orders tab, its five stage tabs and what their rows open. */
@RunWith(RobolectricTestRunner.class)
public class OrderTabsTest {

    /**
     * Set by openOrdersTab(); tab() reads it, so each test opens the orders tab before looking up
     * any stage fragment.
     */
    private MainActivity main;

    private MainActivity openOrdersTab(StandIn server) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The order list requests go out only when the orders radio button is clicked, and idle()
        // then waits until all the tabs' replies are handled.
        main.findViewById(R.id.orderRadio).performClick();
        server.idle();
        return main;
    }

    @SuppressWarnings("unchecked")
    private <F extends Fragment> F tab(Class<F> kind) {
        // The stage tabs are children of this fragment, so they are not in the activity's own
        // fragment manager.
        Fragment orders = main.getSupportFragmentManager().findFragmentByTag("order");
        for (Fragment f : orders.getChildFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return (F) f;
        }
        // Fails when no child fragment of that class exists, for example when the tab was never
        // created.
        throw new AssertionError(kind + " not shown");
    }

    private static ListView list(Fragment tab) {
        return tab.getView().findViewById(R.id.order_fragment_all_lv);
    }

    private static View rowView(Fragment tab, int position) {
        ListView list = list(tab);
        // A null convertView makes the adapter inflate a fresh row each call, so clicks act on
        // that new view's listeners.
        return list.getAdapter().getView(position, null, list);
    }

    /** The height the row's tap target gets once the row is laid out. */
    private static int tapArea(View row, int id) {
        // Width is fixed at 480 and height left unspecified, so the row takes its natural height.
        // A tap target laid out with zero height still answers performClick() but could not be
        // touched, which is why the height is checked.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 480, row.getMeasuredHeight());
        return row.findViewById(id).getHeight();
    }

    /**
     * Matches by prefix anywhere in the log, in any order. The callers end prefixes with a space
     * so that "tabName=1 " cannot match "tabName=10".
     */
    private static boolean asked(List<String> requests, String start) {
        for (String line : requests) if (line.startsWith(start)) return true;
        return false;
    }

    @Test
    public void eachStageTabListsItsOrdersAndRowsOpenTheScreenTheirStatusCallsFor() throws Exception {
        try (StandIn server = new StandIn()) {
            OrderKit.signIn(null);
            server.reply("/ticket/my", ok(rows(row("t0", "安装调试服务", "工程师生成协议中"), row("t1", "培训服务", "实施中"),
                    row("t2", "售前方案服务", "等待验收"), row("t3", "设备巡检服务", "已签到"))));
            openOrdersTab(server);

            List<String> requests = server.requests();
            // The first tab asks for 14 rows per page.
            assertTrue(asked(requests, "GET /ticket/my?pageIndex=0&pageSize=14&tabName=0 access_token=tok"));
            // The other four tabs ask for 9 rows each, under tabName 3, 4, 1 and 2.
            for (String tabName : new String[]{"3", "4", "1", "2"}) {
                assertTrue(tabName, asked(requests, "GET /ticket/my?pageIndex=0&pageSize=9&tabName=" + tabName + " "));
            }
            Fragment all = tab(ProcessingOrdersFragment.class);
            assertEquals(4, list(all).getAdapter().getCount());
            View first = rowView(all, 0);
            // The title is the service type followed by the district in parentheses; a one-word
            // location adds nothing, as the next test shows.
            assertEquals("安装调试服务(海淀)", ((TextView) first.findViewById(R.id.title)).getText().toString());
            assertEquals("工程师生成协议中", ((TextView) first.findViewById(R.id.status)).getText().toString());
            assertEquals("120.50", ((TextView) first.findViewById(R.id.totalPrice)).getText().toString());
            // Four rows here too, because the same reply file answers every tabName.
            assertEquals(4, list(tab(PendingOrdersFragment.class)).getAdapter().getCount());
            assertEquals(4, list(tab(AllOrdersFragment.class)).getAdapter().getCount());
            assertEquals(4, list(tab(MyOrderListFragment.class)).getAdapter().getCount());

            // Row i is expected to open opens[i] with ticketId "t" + i; the row's status and
            // service type choose the screen.
            Class<?>[] opens = {OrderDetailTwoActivity.class, PeiXunActivity.class, ShouQianActivity.class, AnZhuangActivity.class};
            assertTrue(tapArea(rowView(all, 0), R.id.list_item2) > 0);
            for (int i = 0; i < opens.length; i++) {
                rowView(all, i).findViewById(R.id.list_item2).performClick();
                Intent next = shadowOf(main).getNextStartedActivity();
                assertEquals(opens[i].getName(), next.getComponent().getClassName());
                assertEquals("t" + i, next.getStringExtra("ticketId"));
            }
        }
    }

    @Test
    public void anOrderWhoseLocationIsOneWordIsListed() throws Exception {
        try (StandIn server = new StandIn()) {
            OrderKit.signIn(null);
            server.reply("/ticket/my", ok(rows(row("t0", "安装调试服务", "实施中").put("serviceLocation", "北京"))));
            openOrdersTab(server);
            View first = rowView(tab(ProcessingOrdersFragment.class), 0);
            assertEquals("安装调试服务", ((TextView) first.findViewById(R.id.title)).getText().toString());
        }
    }

    @Test
    public void pullingUpLoadsTheNextPageAndPullingDownStartsAgain() throws Exception {
        try (StandIn server = new StandIn()) {
            OrderKit.signIn(null);
            server.reply("/ticket/my", ok(rows(row("t0", "安装调试服务", "实施中"), row("t1", "培训服务", "实施中"))));
            openOrdersTab(server);
            Fragment all = tab(ProcessingOrdersFragment.class);
            SmartRefreshLayout refresh = all.getView().findViewById(R.id.order_fragment_all_ptr);

            // Writing the reply again replaces the file, so the load-more request gets only t2,
            // which is appended after t0 and t1 for a count of 3.
            server.reply("/ticket/my", ok(rows(row("t2", "培训服务", "完成"))));
            refresh.autoLoadmore();
            server.idle();
            assertTrue(asked(server.requests(), "GET /ticket/my?pageIndex=1&pageSize=14&tabName=0 "));
            assertEquals(3, list(all).getAdapter().getCount());
            assertEquals("完成", ((TextView) rowView(all, 2).findViewById(R.id.status)).getText().toString());

            // An empty next page leaves the list at 3 rows and shows the no_more_data toast.
            server.reply("/ticket/my", ok(rows()));
            refresh.autoLoadmore();
            server.idle();
            assertEquals(main.getString(R.string.no_more_data), textOfLatestToast());
            assertEquals(3, list(all).getAdapter().getCount());

            // Refreshing asks for page 0 again and replaces the list with the latest reply, which
            // is empty, so the count falls to 0 and the empty picture shows.
            refresh.autoRefresh();
            server.idle();
            assertTrue(asked(server.requests(), "GET /ticket/my?pageIndex=0&pageSize=14&tabName=0 "));
            assertEquals(0, list(all).getAdapter().getCount());
            assertEquals(View.VISIBLE, all.getView().findViewById(R.id.myorderfragment_emptyiv).getVisibility());
        }
    }

    @Test
    public void pullingUpAfterAnEmptyFirstPageListsTheNextPage() throws Exception {
        try (StandIn server = new StandIn()) {
            OrderKit.signIn(null);
            // A success reply with no row data leaves the first page empty and shows the empty
            // picture.
            server.reply("/ticket/my", "{\"result\":\"success\",\"message\":\"\"}");
            openOrdersTab(server);
            Fragment all = tab(ProcessingOrdersFragment.class);
            assertEquals(View.VISIBLE, all.getView().findViewById(R.id.myorderfragment_emptyiv).getVisibility());

            server.reply("/ticket/my", ok(rows(row("t5", "培训服务", "实施中"))));
            ((SmartRefreshLayout) all.getView().findViewById(R.id.order_fragment_all_ptr)).autoLoadmore();
            server.idle();
            // Even after an empty first page, loading more asks for page 1, not page 0 again.
            assertTrue(asked(server.requests(), "GET /ticket/my?pageIndex=1&pageSize=14&tabName=0 "));
            assertEquals(1, list(all).getAdapter().getCount());
            assertEquals(View.GONE, all.getView().findViewById(R.id.myorderfragment_emptyiv).getVisibility());
        }
    }

    /**
     * Reads the text from the toast's own view, which is either a TextView or holds
     * android.R.id.message. When neither gives text, it falls back to the text ShadowToast
     * recorded.
     */
    private static String textOfLatestToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        TextView text = toast.getView() instanceof TextView ? (TextView) toast.getView()
                : (TextView) toast.getView().findViewById(android.R.id.message);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anEnterpriseEmployeeSeesTheSecondTicketList() throws Exception {
        try (StandIn server = new StandIn()) {
            // With this argument the tabs query /ticket/enterprise/secondTicketList with tabName
            // 0, 1 and 2 instead of /ticket/my for those lists.
            OrderKit.signIn("2001");
            server.reply("/ticket/enterprise/secondTicketList", ok(rows(row("t0", "安装调试服务", "订单进行中"))));
            // Other lists still call /ticket/my, so it gets an empty reply.
            server.reply("/ticket/my", ok(rows()));
            openOrdersTab(server);

            List<String> requests = server.requests();
            for (String tabName : new String[]{"0", "1", "2"}) {
                assertTrue(tabName, asked(requests, "GET /ticket/enterprise/secondTicketList?pageIndex=0&pageSize="
                        + ("0".equals(tabName) ? "14" : "9") + "&tabName=" + tabName + " "));
            }
            assertEquals(1, list(tab(PendingOrdersFragment.class)).getAdapter().getCount());
            // For this user MyOrderListFragment shows its frame layout.
            assertEquals(View.VISIBLE, tab(MyOrderListFragment.class).getView().findViewById(R.id.myorderfragment_framelayout).getVisibility());
        }
    }

    @Test
    public void wonOrdersConfirmTheAgreementOrOpenTheAgreementForm() throws Exception {
        try (StandIn server = new StandIn()) {
            OrderKit.signIn(null);
            server.reply("/ticket/my", ok(rows(row("t0", "安装调试服务", "工程师确认协议中"), row("t1", "培训服务", "工程师生成协议中"),
                    row("t2", "售前方案服务", "客户确认协议中"))));
            server.reply("/server/ticket/confirmOrder", ok(null));
            openOrdersTab(server);
            // The won-orders tab; the list it reloads after a confirm below uses tabName 4.
            Fragment won = tab(ConfirmOrderListFragment.class);
            assertEquals(3, list(won).getAdapter().getCount());

            // For a row in 工程师确认协议中, this button confirms the agreement through a dialog.
            rowView(won, 0).findViewById(R.id.reset_create_order).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            server.idle();
            List<String> requests = server.requests();
            assertTrue(asked(requests, "POST /server/ticket/confirmOrder access_token=tok"));
            // The POST is second to last because the tab reloads its list right after a successful
            // confirm, and that GET is the newest entry.
            String post = requests.get(requests.size() - 2);
            assertTrue(post, post.contains("\"isConfirmOrder\":\"1\"") && post.contains("\"ticketId\":\"t0\""));
            assertTrue(requests.get(requests.size() - 1).startsWith("GET /ticket/my?pageIndex=0&pageSize=9&tabName=4 "));

            // For 工程师生成协议中 the same button opens the agreement form with IsOrNotCreateOrderAgain
            // "false"; for the 客户确认协议中 row below it is "true".
            rowView(won, 1).findViewById(R.id.reset_create_order).performClick();
            Intent form = shadowOf(main).getNextStartedActivity();
            assertEquals(CreateOrderNewActivity.class.getName(), form.getComponent().getClassName());
            assertEquals("out", form.getStringExtra("threeFragment"));
            assertEquals("peixun", form.getStringExtra("zongbiaoqian"));
            assertEquals("false", form.getStringExtra("IsOrNotCreateOrderAgain"));
            assertEquals("t1", form.getStringExtra("ticketId"));

            rowView(won, 2).findViewById(R.id.reset_create_order).performClick();
            form = shadowOf(main).getNextStartedActivity();
            assertEquals("shouqian", form.getStringExtra("zongbiaoqian"));
            assertEquals("true", form.getStringExtra("IsOrNotCreateOrderAgain"));

            // The row body is a separate tap target from reset_create_order and opens the order
            // detail.
            assertTrue(tapArea(rowView(won, 2), R.id.orderingitem_main) > 0);
            rowView(won, 2).findViewById(R.id.orderingitem_main).performClick();
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(OrderDetailTwoActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("t2", detail.getStringExtra("ticketId"));
        }
    }

    @Test
    public void aWonOrdersReplyWithoutBodyShowsTheEmptyPicture() throws Exception {
        try (StandIn server = new StandIn()) {
            OrderKit.signIn(null);
            // A reply with no row data leaves the won list empty and shows its empty picture.
            server.reply("/ticket/my", "{\"result\":\"success\",\"message\":\"\"}");
            openOrdersTab(server);
            Fragment won = tab(ConfirmOrderListFragment.class);
            assertEquals(0, list(won).getAdapter().getCount());
            assertEquals(View.VISIBLE, won.getView().findViewById(R.id.myorderfragment_emptyiv).getVisibility());
        }
    }
}
