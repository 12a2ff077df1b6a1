/*
 * Drives the app's push receiver by broadcasting feedback intents of a chosen type and then idling
 * the main looper, so the receiver has handled each broadcast before anything is asserted. One
 * test checks that a shown notification is written to the notification table. Two other tests send
 * click broadcasts whose custom content is JSON carrying a ticket id and a status. They then
 * follow the activities that get started to see which order screen opens, and whether the pending
 * ticket id kept in preferences under SP_XG_TICKET_ID is set or consumed. The click tests sign in
 * inside a StandIn block, because the home screen is part of the path they follow.
 */
package com.zalneno.dcone.engineer.XG;

import static com.zalneno.dcone.engineer.JobSteps.prefs;
import static com.zalneno.dcone.engineer.JobSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.zalneno.dcone.engineer.activity.myorder.OrderDetailNewActivity;
import com.zalneno.dcone.engineer.activity.myorder.ReadyFinishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Push notifications, delivered by the XG stand-in as broadcasts to the app's receiver. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverJobsTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The intent is addressed to the app's own package with setPackage, so only receivers in this
     * app get it. EXTRA_TYPE picks which kind of feedback the receiver handles, for example
     * TYPE_SHOWED or TYPE_CLICKED.
     */
    private static Intent push(int type) {
        return new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app().getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, type);
    }

    /**
     * Sends a click with action_type 0 and the given JSON as custom content. The idle afterwards
     * is required: Robolectric delivers broadcasts on the main looper, so without it
     * getNextStartedActivity would still see nothing.
     */
    private static void clicked(String customContent) {
        app().sendBroadcast(push(XGPushBaseReceiver.TYPE_CLICKED).putExtra("action_type", 0L)
                .putExtra("custom_content", customContent));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shownNotificationIsStored() {
        app().sendBroadcast(push(XGPushBaseReceiver.TYPE_SHOWED).putExtra("msg_id", 42L)
                .putExtra("title", "新订单").putExtra("content", "您有一个新的订单").putExtra("activity", "MainActivity"));
        shadowOf(Looper.getMainLooper()).idle();
        // The query binds msg_id 42 as the string "42", because rawQuery takes string arguments.
        // The try-with-resources closes the cursor. If no row was stored, moveToFirst returns
        // false and the first assertion fails.
        try (Cursor row = new NotificationDbHelper(app()).getReadableDatabase()
                .rawQuery("SELECT title, content, activity FROM notification WHERE msg_id = ?", new String[]{"42"})) {
            assertTrue(row.moveToFirst());
            assertEquals("新订单", row.getString(0));
            assertEquals("您有一个新的订单", row.getString(1));
            assertEquals("MainActivity", row.getString(2));
        }
    }

    @Test
    public void clickOnAFinishedOrderOpensItThroughTheOrdersTab() throws Exception {
        try (StandIn server = new StandIn()) {
            signIn(null);
            clicked("{\"ticketId\":\"T9\",\"status\":\"完成\"}");
            // A finished order is not opened straight from the click. The click starts
            // MainActivity and leaves T9 in SP_XG_TICKET_ID for the home screen to pick up.
            Intent open = shadowOf(app()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("T9", prefs().getString(Global.SP_XG_TICKET_ID, null));

            // MainActivity is started with the click's intent. The loop drains every activity it
            // started and keeps the ReadyFinishActivity one, because other screens may be started
            // around it. Once the order is opened, the stored id reads back as the empty string
            // rather than null.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
            Intent order = null, started;
            while ((started = shadowOf(main).getNextStartedActivity()) != null) {
                if (ReadyFinishActivity.class.getName().equals(started.getComponent().getClassName())) {
                    order = started;
                }
            }
            assertEquals("T9", order.getStringExtra(Global.TICKET_ID));
            assertEquals("", prefs().getString(Global.SP_XG_TICKET_ID, null));
        }
    }

    @Test
    public void clickOnAnOpenOrderWhileTheAppRunsOpensItsDetail() throws Exception {
        try (StandIn server = new StandIn()) {
            signIn(null);
            ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
            // Drains what the running home screen started on its own, so the next started activity
            // read after the click is the one the click caused.
            while (shadowOf(app()).getNextStartedActivity() != null) {
                // what the home screen opened by itself
            }
            clicked("{\"ticketId\":\"T3\",\"status\":\"报名中\"}");
            Intent open = shadowOf(app()).getNextStartedActivity();
            // SINGLE_TOP lets the intent reach the already running MainActivity through
            // onNewIntent instead of creating a second instance. running.newIntent performs that
            // delivery by hand.
            assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
            running.newIntent(open);
            Intent detail = shadowOf(running.get()).getNextStartedActivity();
            assertEquals(OrderDetailNewActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("T3", detail.getStringExtra(Global.TICKET_ID));

            // A notification that names no order (an invoice) leaves the home screen alone.
            clicked("{\"invoiceId\":\"b1\"}");
            // Content with no ticketId starts nothing and stores no ticket id. The default "" in
            // the check below covers a key that was never written.
            assertNull(shadowOf(app()).getNextStartedActivity());
            assertFalse(prefs().getString(Global.SP_XG_TICKET_ID, "").length() > 0);
        }
    }
}
