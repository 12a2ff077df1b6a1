/*
 * Drives the complaint-and-advice flow end to end against replies registered on a StandIn server,
 * from the "me" tab's row to a follow-up message. The give-advice page is the first fragment of
 * ComplainAdviseActivity and the advice list is the second, so one activity carries the test
 * through submitting, listing and opening an advice. Each step waits on a visible result (a toast,
 * a pager page, a filled field or a finishing screen) before the next, because replies arrive
 * asynchronously. The sent JSON is checked by finding the logged request lines afterwards.
 */
package com.zalneno.dcone.engineer.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback and complaints, from the "me" tab's 投诉建议 row. */
@RunWith(RobolectricTestRunner.class)
public class ComplainAdviseFeedbackTest {

    /**
     * Reads a TextView's current text under ROOT as a String, so rows and whole windows can be
     * checked alike.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void adviceWithPhotoIsSentListedAndContinued() throws Exception {
        // Closing the server at the end of the try block ends the test's use of it, even when an
        // assertion fails.
        try (StandIn server = new StandIn()) {
            // The upload reply's key "adv-k" is what must later appear as the advice's
            // describePhoto.
            MineStart.qiniu(server, "adv-k");
            // One advice, a9, in the list, and one reply in its infoList, so both the list and the
            // reply view expect exactly one row.
            server.reply("/server/advice/createAdvice", MineStart.OK)
                    .reply("/server/advice/adviceList", "{\"result\":\"success\",\"body\":[{\"adviceId\":\"a9\",\"adviceTitle\":\"派单太慢\","
                            + "\"createDate\":\"2024-05-01\",\"lasterUpdateTime\":\"2024-05-02\"}]}")
                    .reply("/server/advice/adviceInfo", "{\"result\":\"success\",\"body\":{\"adviceId\":\"a9\",\"adviceTitle\":\"派单太慢\","
                            + "\"describeInfo\":\"等了两天\",\"createDate\":\"2024-05-01\",\"infoList\":[{\"adviceInfo\":\"已转交调度\",\"requestDate\":\"2024-05-02\",\"requestType\":\"A\"}]}}");
            // A null role signs in as a personal engineer with userId u7, which the create request
            // must carry.
            MineStart.signIn(null);
            ComplainAdviseActivity complain = MineStart.start(MineStart.fromMe(R.id.complainAdvise));
            // Fragment 0 is the give-advice page; fragment 1, used after submitting, holds the
            // user's own advices.
            View give = complain.getSupportFragmentManager().getFragments().get(0).getView();
            ((TextView) give.findViewById(R.id.adviceTitleEdit)).setText("派单太慢");
            // Submitting with a title but no content must stop at validation with a toast, before
            // anything is sent.
            give.findViewById(R.id.pleaseSubmit).performClick();
            assertEquals("请填写意见内容", ShadowToast.getTextOfLatestToast());
            ((TextView) give.findViewById(R.id.inputAdviceEdit)).setText("等了两天");
            ((TextView) give.findViewById(R.id.adviceEmailEdit)).setText("me@b.cn");
            // A height above zero shows the camera button was laid out visibly, not merely present
            // in the tree.
            assertTrue(give.findViewById(R.id.selectImageCamera).getHeight() > 0);
            give.findViewById(R.id.selectImageCamera).performClick();
            // popview is the photo popup the camera tap just showed; the helper picks an album
            // JPEG from it.
            MineStart.pickFromAlbum(complain, complain.popview);
            // Submitting before the upload toast would send the advice without the photo key.
            server.idleUntil(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
            give.findViewById(R.id.pleaseSubmit).performClick();
            ViewPager pager = complain.findViewById(R.id.adviceViewPager);
            // A successful submit switches the pager to page 1, the user's advices.
            server.idleUntil(() -> pager.getCurrentItem() == 1);
            String sent = MineStart.request(server, "/server/advice/createAdvice");
            // contantMail is the field name the request actually uses.
            assertTrue(sent, sent.contains("\"adviceTitle\":\"派单太慢\"") && sent.contains("\"describeInfo\":\"等了两天\"")
                    && sent.contains("\"contantMail\":\"me@b.cn\"") && sent.contains("\"describePhoto\":\"adv-k\"") && sent.contains("\"userId\":\"u7\""));

            Fragment mine = complain.getSupportFragmentManager().getFragments().get(1);
            ListView list = mine.getView().findViewById(R.id.adviceList);
            // The list is filled asynchronously from the adviceList reply, so wait for its adapter
            // and its single row.
            server.idleUntil(() -> list.getAdapter() != null && list.getCount() == 1);
            // Building the row through the adapter gives a view to check without laying the list
            // out.
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("派单太慢", text(row, R.id.advice));
            // Tapping the row starts the advice thread for a9.
            list.performItemClick(row, 0, 0);
            YourAdvicesActivity thread = MineStart.start(MineStart.next(complain));
            // The thread's content field shows describeInfo from the adviceInfo reply once it has
            // loaded.
            server.idleUntil(() -> text(thread.getWindow().getDecorView(), R.id.activity_youradvicing_contentTv).equals("等了两天"));
            RecyclerView replies = thread.findViewById(R.id.activity_youradivicing_lv);
            assertEquals(1, replies.getAdapter().getItemCount());

            thread.findViewById(R.id.activity_youradvicing_goon_tv).performClick();
            ContinueGiveAdActivity more = MineStart.start(MineStart.next(thread));
            assertEquals("派单太慢", text(more.getWindow().getDecorView(), R.id.activity_continue_give_ad_titleTv));
            ((TextView) more.findViewById(R.id.activity_continue_give_ad_contentEt)).setText("今天又慢了");
            more.findViewById(R.id.activity_continue_give_ad_submitTv).performClick();
            // The follow-up screen finishes only after its submit is answered.
            server.idleUntil(more::isFinishing);
            // The follow-up is found by its new text; an empty string makes the next assertion
            // fail with a readable message.
            String again = server.requests().stream().filter(l -> l.contains("今天又慢了")).findFirst().orElse("");
            // A follow-up goes to the same createAdvice path but also names the original advice
            // under Global.ADVICE_ID.
            assertTrue(again, again.contains("/server/advice/createAdvice") && again.contains("\"" + Global.ADVICE_ID + "\":\"a9\""));
        }
    }
}
