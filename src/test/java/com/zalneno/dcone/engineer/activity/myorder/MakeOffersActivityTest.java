/*
 * Drives the price-quote screen through Robolectric against a StandIn server given one JSON reply
 * per path. open stores the access token in ShareUtils, builds the intent with ticketId t1 and
 * starts the screen through MyOrderJobs.start, which also idles the server so the
 * getEngineerOfferPlan reply is applied before any assertion runs. One test starts from a failed
 * plan lookup and fills the form one field at a time, checking each validation toast before the
 * save. The other starts from an existing plan, checks the prefilled edit mode and then deletes
 * the plan.
 */
package com.zalneno.dcone.engineer.activity.myorder;

import static com.zalneno.dcone.engineer.activity.myorder.MyOrderJobs.last;
import static com.zalneno.dcone.engineer.activity.myorder.MyOrderJobs.start;
import static com.zalneno.dcone.engineer.activity.myorder.MyOrderJobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Quote a price to the customer (MakeOffersActivity, started by the won order's detail with its ticketId). */
@RunWith(RobolectricTestRunner.class)
public class MakeOffersActivityTest {

    static Activity open(StandIn server) throws Exception {
        // The token must be stored before the screen starts, because every request it sends is
        // expected to carry access_token=tok.
        ShareUtils.setString(RuntimeEnvironment.getApplication(), "access_token", "tok");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeOffersActivity.class).putExtra("ticketId", "t1");
        Activity activity = start(MakeOffersActivity.class, intent, server);
        return activity;
    }

    @Test
    public void createAQuoteWithAWarrantyPeriod() throws Exception {
        try (StandIn server = new StandIn()) {
            // A fail result with a null body leaves the screen in new-quote mode, which is why the
            // delete button is expected to be GONE.
            server.reply("/server/engineerOfferPlan/getEngineerOfferPlan", "{\"result\":\"fail\",\"body\":null}");
            server.reply("/server/engineerOfferPlan/saveOfferPlan", "{\"result\":\"success\"}");
            Activity offers = open(server);
            assertEquals(View.GONE, offers.findViewById(R.id.activity_make_offers_deleteBtn).getVisibility());
            ((TextView) offers.findViewById(R.id.activity_make_offers_prices_Et)).setText("500");
            offers.findViewById(R.id.activity_make_offers_commitBtn).performClick();
            // With only the price filled, the content toast comes first and the warranty toast
            // only after content is set, so the checks run in that order.
            assertEquals("请输入服务内容", ShadowToast.getTextOfLatestToast());
            ((TextView) offers.findViewById(R.id.activity_make_offers_contents_Et)).setText("更换硬盘");
            offers.findViewById(R.id.activity_make_offers_commitBtn).performClick();
            assertEquals("请输入质保期", ShadowToast.getTextOfLatestToast());

            // Tapping the warranty row opens a picker dialog, and submitting it without scrolling
            // keeps its first entry, which the row then shows as 1天.
            offers.findViewById(R.id.activity_make_offers_timesRl).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            picker.findViewById(R.id.btnSubmit).performClick();
            assertEquals("1天", text(offers, R.id.activity_make_offers_stimesTv));
            offers.findViewById(R.id.activity_make_offers_commitBtn).performClick();
            // The save runs asynchronously, so idling lets the request go out and its success
            // reply arrive before the log is read and finishing is checked.
            server.idle();
            String save = last(server);
            assertTrue(save, save.startsWith("POST /server/engineerOfferPlan/saveOfferPlan access_token=tok"));
            // The body is JSON with string values, so the typed price is sent as "500". The
            // warranty key is spelled guaranteePoried, exactly as the screen sends it.
            assertTrue(save, save.contains("\"offerPrice\":\"500\"") && save.contains("\"offerPlan\":\"更换硬盘\"")
                    && save.contains("\"guaranteePoried\":\"1天\"") && save.contains("\"ticketId\":\"t1\""));
            // A success reply to the save closes the screen.
            assertTrue(offers.isFinishing());
        }
    }

    @Test
    public void editAndDeleteAQuote() throws Exception {
        try (StandIn server = new StandIn()) {
            // Here offerPrice is a JSON number, and the content and warranty fields must still be
            // prefilled from the body.
            server.reply("/server/engineerOfferPlan/getEngineerOfferPlan", "{\"result\":\"success\",\"body\":"
                    + "{\"offerPrice\":800,\"offerPlan\":\"更换电源\",\"guaranteePoried\":\"3个月\"}}");
            server.reply("/server/engineerOfferPlan/removeOfferPlan", "{\"result\":\"success\"}");
            Activity offers = open(server);
            // The first logged request is the plan lookup, with ticketId as a query parameter
            // followed by the token.
            assertTrue(server.requests().get(0), server.requests().get(0).contains("ticketId=t1 access_token=tok"));
            assertEquals("更换电源", text(offers, R.id.activity_make_offers_contents_Et));
            assertEquals("3个月", text(offers, R.id.activity_make_offers_stimesTv));
            // An existing plan relabels the commit button to 提交修改. The delete button is reachable
            // in this mode.
            assertEquals("提交修改", text(offers, R.id.activity_make_offers_commitBtn));
            // Loading an existing plan must not close the screen; only the delete reply below
            // does.
            assertFalse(offers.isFinishing());
            offers.findViewById(R.id.activity_make_offers_deleteBtn).performClick();
            server.idle();
            // Delete is a GET with ticketId in the query, and its success reply finishes the
            // screen.
            assertTrue(last(server), last(server).startsWith("GET /server/engineerOfferPlan/removeOfferPlan?ticketId=t1 access_token=tok"));
            assertTrue(offers.isFinishing());
        }
    }
}
