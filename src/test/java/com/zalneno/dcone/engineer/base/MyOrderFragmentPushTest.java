/*
 * Checks how MainActivity reacts to a pending order push. Before MainActivity is set up or given a
 * new intent, a ticket id and status are put in ShareUtils under sp_xg_ticket_id and
 * sp_xg_ticket_status. The first test expects the order fragment to be shown and a screen to start
 * that depends on the ticket's status and, where a /ticket/myDetail reply is given, its service
 * type: PeiXunActivity, OrderDetailTwoActivity or AnZhuangActivity. The second test gives an error
 * reply for the detail and expects no screen to start and MainActivity to stay open.
 */
package com.zalneno.dcone.engineer.base;

import static com.zalneno.dcone.engineer.MyOrder.OrderKit.detail;
import static com.zalneno.dcone.engineer.MyOrder.OrderKit.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.zalneno.dcone.engineer.MyOrder.OrderFour.AnZhuangActivity;
import com.zalneno.dcone.engineer.MyOrder.OrderFour.PeiXunActivity;
import com.zalneno.dcone.engineer.MyOrder.OrderKit;
import com.zalneno.dcone.engineer.MyOrder.OrderTwo.OrderDetailTwoActivity;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A clicked order message: MainActivity shows my orders, which opens the order's screen by its status. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderFragmentPushTest {

    @Test
    public void aPushedOrderOpensTheScreenItsStatusCallsFor() throws Exception {
        try (StandIn server = new StandIn()) {
            // OrderKit.signIn returns the app context, which is then used for every ShareUtils
            // read and write.
            Context app = OrderKit.signIn(null);
            server.reply("/ticket/myDetail", ok(detail("t5", "培训服务", "实施中")));
            ShareUtils.setString(app, "sp_xg_ticket_id", "t5");
            ShareUtils.setString(app, "sp_xg_ticket_status", "实施中");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = controller.get();
            // Lets the detail request finish before the fragment, the requests and the started
            // intent are checked.
            server.idle();

            assertTrue(main.getSupportFragmentManager().findFragmentByTag("order") instanceof MyOrderFragment);
            // The recorded request shows the query with an empty employeeId, followed by the token
            // it was sent with.
            assertTrue(server.requests().toString().contains("GET /ticket/myDetail?ticketId=t5&employeeId= access_token=tok"));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(PeiXunActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("t5", next.getStringExtra("ticketId"));
            assertEquals("实施中", next.getStringExtra("status"));
            // Once handled, the stored ticket id reads back as an empty string, so the push is
            // consumed.
            assertEquals("", ShareUtils.getString(app, "sp_xg_ticket_id", null));

            ShareUtils.setString(app, "sp_xg_ticket_id", "t6");
            ShareUtils.setString(app, "sp_xg_ticket_status", "客户确认协议中");
            // No server.idle before reading the next intent: for this status the screen is started
            // at once, without waiting for any server reply.
            controller.newIntent(new Intent(app, MainActivity.class));
            next = shadowOf(main).getNextStartedActivity();
            assertEquals(OrderDetailTwoActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("t6", next.getStringExtra("ticketId"));

            // A new detail reply is set before the t7 push; this status's screen depends on that
            // reply, so the test idles before reading the intent.
            server.reply("/ticket/myDetail", ok(detail("t7", "故障排除服务", "等待验收")));
            ShareUtils.setString(app, "sp_xg_ticket_id", "t7");
            ShareUtils.setString(app, "sp_xg_ticket_status", "等待验收");
            controller.newIntent(new Intent(app, MainActivity.class));
            server.idle();
            next = shadowOf(main).getNextStartedActivity();
            assertEquals(AnZhuangActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("t7", next.getStringExtra("ticketId"));
        }
    }

    @Test
    public void aPushedOrderTheServerNoLongerHasLeavesTheHomeScreenOpen() throws Exception {
        try (StandIn server = new StandIn()) {
            Context app = OrderKit.signIn(null);
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = controller.get();
            server.idle();
            // Clears intents started during setup, so the null check below sees only what the push
            // causes.
            shadowOf(main).clearNextStartedActivities();

            server.reply("/ticket/myDetail", "{\"result\":\"error\",\"message\":\"工单不存在\"}");
            ShareUtils.setString(app, "sp_xg_ticket_id", "t8");
            ShareUtils.setString(app, "sp_xg_ticket_status", "实施中");
            controller.newIntent(new Intent(app, MainActivity.class));
            server.idle();
            assertTrue(server.requests().toString().contains("GET /ticket/myDetail?ticketId=t8"));
            // With the error reply, nothing is started and the home screen stays.
            assertNull(shadowOf(main).getNextStartedActivity());
            assertFalse(main.isFinishing());
        }
    }
}
