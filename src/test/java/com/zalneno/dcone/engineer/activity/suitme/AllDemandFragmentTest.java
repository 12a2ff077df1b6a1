/*
 * Tests the order market and the matched-orders list inside MainActivity, plus the market order
 * detail's devices and photos. TICKET is one market entry, also reused by the order detail tests.
 * Each test registers replies for /ticket/all and /ticket/suitMy, builds MainActivity, and idles
 * the server so both lists are filled before rows are read through their adapters. Loading more,
 * filtering, pausing and resuming are checked through the adapter count and the last logged
 * request. RecyclerViews are measured and laid out by hand so that their children exist.
 */
package com.zalneno.dcone.engineer.activity.suitme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.zalneno.dcone.engineer.activity.myorder.OrderDetailNewActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Find work in the order market (MainActivity's market tab) and open an order. */
@RunWith(RobolectricTestRunner.class)
public class AllDemandFragmentTest {

    /**
     * Public so that OrderDetailNewActivityTest can reuse it. isEmergent 1 and signUpNumber 3
     * drive the row texts checked below.
     */
    public static final String TICKET = "{\"ticketId\":\"t1\",\"serviceName\":\"故障维修服务\",\"serviceType\":\"故障维修服务\","
            + "\"ticketStatus\":\"报名中\",\"totalprice\":120.5,\"creatDate\":\"2026-12-01 10:00:00\",\"isEmergent\":\"1\","
            + "\"serviceLocation\":\"北京市\",\"signUpNumber\":3}";

    @Test
    public void marketListsOrdersFiltersAndOpensOne() throws Exception {
        try (StandIn server = new StandIn()) {
            ShareUtils.setString(RuntimeEnvironment.getApplication(), "access_token", "tok");
            server.reply("/ticket/all", "{\"result\":\"success\",\"body\":[" + TICKET + "]}");
            // Replacing t1 with t2 makes the matched-list row distinguishable from the market row
            // when its started intent is checked.
            server.reply("/ticket/suitMy", "{\"result\":\"success\",\"body\":[" + TICKET.replace("t1", "t2") + "]}");
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            server.idle();
            ListView list = main.findViewById(R.id.all_demand_lv);
            // The first page holds the single entry from the reply.
            assertEquals(1, list.getAdapter().getCount());
            View row = list.getAdapter().getView(0, null, list);
            // totalprice 120.5 is shown with two decimals, as 120.50.
            assertEquals("120.50", text(row, R.id.totalprice));
            assertEquals("紧急", text(row, R.id.serviceDate));
            // signUpNumber 3 becomes 3人已报名.
            assertEquals("3人已报名", text(row, R.id.item_alldemand_pager_signup));

            // a page further down, then a filter: the filtered list starts again at page 0 and replaces the old one
            ((SmartRefreshLayout) main.findViewById(R.id.all_demand_ptr)).autoLoadmore();
            server.idle();
            // /ticket/all answers every page with the same single entry, so loading more appends
            // it and the count goes from 1 to 2.
            assertEquals(2, list.getAdapter().getCount());
            main.findViewById(R.id.fragment_demand_all_typeRl).performClick();
            // The service-type popup is reached through AllDemandFragment's static
            // serviceTypePopup field.
            RecyclerView popup = AllDemandFragment.serviceTypePopup.getContentView().findViewById(R.id.view_pop_list_recycler);
            // The popup's list is not in a laid-out window, so it is measured and laid out by hand
            // to create its children; index 2 is then tapped.
            popup.measure(0, 0);
            popup.layout(0, 0, 480, 2000);
            popup.getChildAt(2).findViewById(R.id.item_view_pop_list_tv).performClick();
            server.idle();
            List<String> requests = server.requests();
            String last = requests.get(requests.size() - 1);
            // The filter request restarts at pageIndex=0 and carries the chosen service type
            // URL-encoded, plus the token.
            assertTrue(last, last.contains("pageIndex=0") && last.contains("serviceType=%E6%95%85%E9%9A%9C") && last.contains("tok"));
            // The filtered page replaces the two loaded rows, so the count drops back to 1.
            assertEquals(1, list.getAdapter().getCount());

            row = list.getAdapter().getView(0, null, list);
            row.findViewById(R.id.alldemandpager_ll).performClick();
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(OrderDetailNewActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals("t1", started.intent.getStringExtra("ticketId"));
            // The market opens the detail for result with request code 2046, passing the row's
            // ticketId.
            assertEquals(2046, started.requestCode);

            // the orders matched to me (second page of the market)
            ListView suit = main.findViewById(R.id.suitme_lv);
            assertEquals(1, suit.getAdapter().getCount());
            View suitRow = suit.getAdapter().getView(0, null, suit);
            // A row whose service type is 故障维修服务 gets the handleproblem icon.
            assertEquals(R.drawable.handleproblem, shadowOf(((ImageView) suitRow.findViewById(R.id.icon_market)).getDrawable()).getCreatedFromResId());
            // The matched list reacts to an item click on the ListView itself rather than to a
            // click on a row container.
            suit.performItemClick(suitRow, 0, 0);
            assertEquals("t2", shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra("ticketId"));
        }
    }

    @Test
    public void backOnTheMarketTheListStartsAgainWithoutDuplicates() throws Exception {
        try (StandIn server = new StandIn()) {
            ShareUtils.setString(RuntimeEnvironment.getApplication(), "access_token", "tok");
            server.reply("/ticket/all", "{\"result\":\"success\",\"body\":[" + TICKET + "]}");
            server.reply("/ticket/suitMy", "{\"result\":\"success\",\"body\":[]}");
            // The controller is kept so the test can drive the pause and resume lifecycle steps.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            server.idle();
            ListView list = controller.get().findViewById(R.id.all_demand_lv);
            ((SmartRefreshLayout) controller.get().findViewById(R.id.all_demand_ptr)).autoLoadmore();
            server.idle();
            assertEquals(2, list.getAdapter().getCount());

            // Resuming reloads the market from the first page and replaces the list, so the two
            // rows become one again.
            controller.pause().resume();
            server.idle();
            assertEquals(1, list.getAdapter().getCount());
        }
    }

    @Test
    public void aMatchedOrderWithoutServiceDateIsListed() throws Exception {
        try (StandIn server = new StandIn()) {
            ShareUtils.setString(RuntimeEnvironment.getApplication(), "access_token", "tok");
            server.reply("/ticket/all", "{\"result\":\"success\",\"body\":[]}");
            // Removing isEmergent leaves the entry with neither an emergency flag nor a
            // serviceDate.
            server.reply("/ticket/suitMy", "{\"result\":\"success\",\"body\":[" + TICKET.replace(",\"isEmergent\":\"1\"", "") + "]}");
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            server.idle();
            ListView suit = main.findViewById(R.id.suitme_lv);
            View row = suit.getAdapter().getView(0, null, suit);
            assertEquals("故障维修服务", text(row, R.id.serviceName));
            // With no date source at all, the service-date field is left empty and the row still
            // shows.
            assertEquals("", text(row, R.id.serviceDate));
        }
    }

    @Test
    public void orderDetailShowsDevicesAndPhotos() throws Exception {
        try (StandIn server = new StandIn()) {
            ShareUtils.setString(RuntimeEnvironment.getApplication(), "access_token", "tok");
            // This supplement carries extra escaping, and the devices must still be read out of
            // it. orderPhoto holds two keys separated by a comma.
            server.reply("/ticket/detail", "{\"result\":\"success\",\"body\":{\"ticketId\":\"t1\",\"ticketNo\":\"NO1\","
                    + "\"ticketStatus\":\"报名中\",\"isSignedForMe\":\"0\",\"serviceName\":\"安装调试服务\",\"totalprice\":300,"
                    + "\"creatDate\":\"2026-12-01 10:00:00\",\"serviceDate\":\"2026-12-20 09:00:00\",\"serviceLocation\":\"北京市 海淀区\","
                    + "\"serviceContent\":\"装两台交换机\",\"supplementJson\":\"{\\\\\\\"devices\\\\\\\":\\\\\\\"交换机 2台\\\\\\\"}\","
                    + "\"orderPhoto\":\"k1,k2\"}}");
            // Each photo key is resolved through downloadUrl to a picture URL that cannot be
            // loaded.
            server.reply("/server/picture/downloadUrl", "{\"result\":\"success\",\"body\":\"http://127.0.0.1:1/k.png\"}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailNewActivity.class).putExtra("ticketId", "t1");
            // The screen is built directly, so the server is idled by hand below.
            Activity detail = Robolectric.buildActivity(OrderDetailNewActivity.class, intent).setup().get();
            server.idle();
            assertEquals("NO1", text(detail, R.id.orderNum));
            assertEquals("300.00", text(detail, R.id.orderBudget));
            assertEquals("2026-12-20", text(detail, R.id.publishServiceTime));
            assertEquals("北京市 海淀区", text(detail, R.id.orderServicePlace));
            assertEquals("交换机 2台", text(detail, R.id.equipmentAll));
            assertEquals("装两台交换机", text(detail, R.id.serviceRequire));

            RecyclerView photos = detail.findViewById(R.id.activity_order_detail_new_recycler);
            // Splitting "k1,k2" gives two adapter items.
            assertEquals(2, photos.getAdapter().getItemCount());
            // Laying out the list binds its items, which sends one downloadUrl request per key;
            // idling lets those requests and replies complete.
            photos.measure(0, 0);
            photos.layout(0, 0, 480, 200);
            server.idle();
            String photoRequests = server.requests().toString();
            // Each key is sent as the hash parameter, followed by the token.
            assertTrue(photoRequests, photoRequests.contains("hash=k1 access_token=tok") && photoRequests.contains("hash=k2 access_token=tok"));
            // nothing answers at 127.0.0.1:1, so the photo is not loaded and a tap opens no empty big view
            photos.getChildAt(0).findViewById(R.id.item_order_detail_new_addimg).performClick();
            assertNull(shadowOf(detail).getNextStartedActivity());
        }
    }

    /**
     * These copies exist because MyOrderJobs is package-private in the myorder package and cannot
     * be reached from here.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
