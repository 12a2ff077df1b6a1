/*
 * Checks the read-only detail screen for a disputed or cancelled order. open stores the token and
 * userId, passes ticketId t1 and, only when given one, the guarding extra, then starts the screen
 * through MyOrderJobs.start so the /ticket/myDetail reply is already applied. The disputed case
 * passes guarding "true", checks how each field is formatted and follows the contact row through
 * allotCustomerService to a ChatActivity intent. The cancelled and training cases pass no guarding
 * and check what is hidden or still filled in.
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

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.achuanxin.ChatActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** View a disputed or cancelled order (OrderDetailActivity), with customer service for a disputed one. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    static Activity open(StandIn server, String guarding) throws Exception {
        ShareUtils.setString(RuntimeEnvironment.getApplication(), "access_token", "tok");
        // The customer-service request sends this stored userId as its query parameter, which
        // appears in the log as userId=u7.
        ShareUtils.setString(RuntimeEnvironment.getApplication(), "userId", "u7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("ticketId", "t1");
        // A null argument leaves the extra absent altogether, which is the case where the contact
        // row must stay hidden.
        if (guarding != null) {
            intent.putExtra("guarding", guarding);
        }
        Activity activity = start(OrderDetailActivity.class, intent, server);
        return activity;
    }

    @Test
    public void disputedOrderShowsItsDetailsAndReachesCustomerService() throws Exception {
        try (StandIn server = new StandIn()) {
            // reply returns the server, so the two replies are chained. supplementJson is a JSON
            // document inside a JSON string, hence the escaped quotes.
            server.reply("/ticket/myDetail", "{\"result\":\"success\",\"body\":{\"ticketNo\":\"NO1\",\"ticketStatus\":\"维权中\","
                    + "\"serviceName\":\"其他服务\",\"creatDate\":\"2026-12-01 10:00:00\",\"serviceDate\":\"2026-12-20 09:00:00\","
                    + "\"revenue\":\"88.5\",\"serviceLocation\":\"北京市\",\"serviceContent\":\"机房搬迁\","
                    + "\"supplementJson\":\"{\\\"supplement\\\":\\\"含布线\\\"}\"}}")
                    .reply("/server/customerService/allotCustomerService", "{\"result\":\"success\",\"body\":"
                            + "{\"staffName\":\"kf01\",\"message\":\"您好\",\"status\":\"1\",\"remind\":\"\"}}");
            Activity detail = open(server, "true");
            assertEquals("NO1", text(detail, R.id.orderNum));
            // The revenue string 88.5 is shown with two decimals, as 88.50.
            assertEquals("88.50", text(detail, R.id.orderBudget));
            // Only the date part of serviceDate is shown; the time is dropped.
            assertEquals("2026-12-20", text(detail, R.id.publishServiceTime));
            assertEquals("北京市", text(detail, R.id.orderServicePlace));
            assertEquals("含布线", text(detail, R.id.equipmentAll)); // the supplement differs from the content: shown
            assertEquals("机房搬迁", text(detail, R.id.serviceRequire));
            // guarding "true" makes the contact row visible.
            assertEquals(View.VISIBLE, detail.findViewById(R.id.activitty_order_detail_contactLl).getVisibility());

            detail.findViewById(R.id.activitty_order_detail_contactLl).performClick();
            server.idle();
            // The whole request list is searched as one string, so the assertion holds wherever
            // the allot request falls in the order.
            assertTrue(server.requests().toString(), server.requests().toString().contains("allotCustomerService?userId=u7 access_token=tok"));
            // The allot reply starts the chat. kf_message carries the body's message, while name
            // is the fixed 在线客服 rather than staffName.
            Intent chat = shadowOf(detail).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("您好", chat.getStringExtra("kf_message"));
            assertEquals("在线客服", chat.getStringExtra("name"));
        }
    }

    @Test
    public void cancelledOrderHasNoCustomerServiceAndHidesARepeatedSupplement() throws Exception {
        try (StandIn server = new StandIn()) {
            // This body has isEmergent 1, no serviceDate, and a numeric totalprice with no revenue
            // field.
            server.reply("/ticket/myDetail", "{\"result\":\"success\",\"body\":{\"ticketNo\":\"NO2\",\"ticketStatus\":\"取消\","
                    + "\"serviceName\":\"其它服务\",\"serviceLocation\":\"上海市\",\"creatDate\":\"2026-12-01 10:00:00\",\"isEmergent\":\"1\",\"totalprice\":120,"
                    + "\"serviceContent\":\"数据库调优\",\"supplementJson\":\"{\\\"supplement\\\":\\\"数据库调优\\\"}\"}}");
            Activity detail = open(server, null);
            // Without a guarding extra, the contact row is GONE.
            assertEquals(View.GONE, detail.findViewById(R.id.activitty_order_detail_contactLl).getVisibility());
            assertEquals("取消", text(detail, R.id.orderSignIn));
            // With totalprice 120 and no revenue, the budget shows 120.00.
            assertEquals("120.00", text(detail, R.id.orderBudget));
            // An emergent order shows 紧急 in the service-time field instead of a date.
            assertEquals("紧急", text(detail, R.id.publishServiceTime));
            assertEquals("上海市", text(detail, R.id.orderServicePlace));
            // The supplement equals serviceContent here, so trainContentLL is hidden instead of
            // showing the same text twice.
            assertEquals(View.GONE, detail.findViewById(R.id.trainContentLL).getVisibility());
        }
    }

    @Test
    public void trainingOrderWithAnEmptySupplementShowsItsDetails() throws Exception {
        try (StandIn server = new StandIn()) {
            // supplementJson is an empty string. The screen must still fill in the other fields
            // from a training-service body.
            server.reply("/ticket/myDetail", "{\"result\":\"success\",\"body\":{\"ticketNo\":\"NO3\",\"ticketStatus\":\"取消\","
                    + "\"serviceName\":\"培训服务\",\"serviceLocation\":\"上海市\",\"creatDate\":\"2026-12-01 10:00:00\",\"totalprice\":120,"
                    + "\"serviceDate\":\"2026-12-20 09:00:00\",\"serviceContent\":\"网络基础\",\"supplementJson\":\"\"}}");
            Activity detail = open(server, null);
            assertEquals("NO3", text(detail, R.id.orderNum));
            assertEquals("网络基础", text(detail, R.id.serviceRequire));
            assertEquals("上海市", text(detail, R.id.orderServicePlace));
        }
    }
}
