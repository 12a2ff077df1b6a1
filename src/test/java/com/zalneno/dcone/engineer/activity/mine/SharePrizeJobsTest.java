/*
 * Walks the invite-and-prizes flow from the main screen's person tab under Robolectric, with a
 * StandIn server answering each path from registered JSON and keeping the requests. fromMeTab
 * registers the account and prize-list replies, signs in through JobSteps and returns the prize
 * screen once both replies are shown. The first test unlocks a prize, is turned away from
 * exchanging until profile fields are written to the shared preferences, then submits the exchange
 * form. The second opens the lucky draw and the invitation page and calls that page's JavaScript
 * bridges.
 */
package com.zalneno.dcone.engineer.activity.mine;

import static com.zalneno.dcone.engineer.JobSteps.click;
import static com.zalneno.dcone.engineer.JobSteps.count;
import static com.zalneno.dcone.engineer.JobSteps.next;
import static com.zalneno.dcone.engineer.JobSteps.peekName;
import static com.zalneno.dcone.engineer.JobSteps.prefs;
import static com.zalneno.dcone.engineer.JobSteps.signIn;
import static com.zalneno.dcone.engineer.JobSteps.since;
import static com.zalneno.dcone.engineer.JobSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.ExchangePrizeActivity;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.zalneno.dcone.engineer.activity.RuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Invite and prizes: points and prizes, unlocking, exchanging, the lucky draw and the invitation page. */
@RunWith(RobolectricTestRunner.class)
public class SharePrizeJobsTest {

    /**
     * 300 points in all, split as 200 own and 100 from friends; invitationNo later ends the
     * invitation page's address.
     */
    private static final String ACCOUNT = "{\"result\":\"success\",\"body\":{\"integral\":300,\"selfIntegral\":200,"
            + "\"friendIntegral\":100,\"invitationNo\":\"INV12345\",\"isLuck\":\"0\",\"isExchange\":\"1\"}}";

    /**
     * Takes a View rather than an Activity, so it reads both rows built by the grid adapter and a
     * screen's decor view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Both replies are registered before the main screen is built; the wait needs the grid adapter
     * and the 300 total together because the two loads are separate requests that finish on their
     * own.
     */
    private static SharePrizeActivity fromMeTab(StandIn server) throws Exception {
        server.reply("/server/prize/integralAccountInfo", ACCOUNT);
        server.reply("/server/prize/allExchangePrize", "{\"result\":\"success\",\"body\":["
                + "{\"prizeId\":\"p1\",\"prizeName\":\"充电宝\",\"prizePrice\":200},"
                + "{\"prizeId\":\"p2\",\"prizeName\":\"耳机\",\"prizePrice\":500}]}");
        signIn(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the person tab brings up the joinInHaveFun entry, whose tap starts the prize
        // screen.
        click(main.findViewById(R.id.personRadio));
        click(main.findViewById(R.id.joinInHaveFun));
        SharePrizeActivity prizes = start(next(main));
        GridView grid = prizes.findViewById(R.id.gridviewContainer);
        server.idleUntil(() -> grid.getAdapter() != null && "300".equals(text(prizes.getWindow().getDecorView(), R.id.integralTV)));
        return prizes;
    }

    @Test
    public void pointsPrizesUnlockAndExchange() throws Exception {
        try (StandIn server = new StandIn()) {
            SharePrizeActivity prizes = fromMeTab(server);
            View screen = prizes.getWindow().getDecorView();
            assertEquals("200", text(screen, R.id.selfIntegralTV));
            // With this account reply the draw row reads 您有一次抽奖机会.
            assertEquals("您有一次抽奖机会", text(screen, R.id.getPrizeTV));
            GridView grid = prizes.findViewById(R.id.gridviewContainer);
            // Rows come straight from the adapter, not from a laid-out grid, and p2 is listed
            // before p1; with 300 points the 500-point 耳机 shows 待解锁 while the 200-point 充电宝 offers
            // 立即解锁.
            View dearest = grid.getAdapter().getView(0, null, grid), cheapest = grid.getAdapter().getView(1, null, grid);
            assertEquals("耳机", text(dearest, R.id.titleTV)); // the newest prize first
            assertEquals("待解锁", text(dearest, R.id.buttonTV));
            assertEquals("立即解锁", text(cheapest, R.id.buttonTV));

            server.reply("/server/prize/unlockPrize", "{\"result\":\"success\"}");
            // Unlocking sends userId and prizeId as query parameters; success shows only as the
            // toast.
            click(cheapest.findViewById(R.id.buttonTV));
            server.idleUntil(() -> "解锁成功,请点击兑换,填写您的详细信息".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("解锁成功,请点击兑换,填写您的详细信息", ShadowToast.getTextOfLatestToast());
            assertTrue(server.requests().toString().contains("/server/prize/unlockPrize?userId=u7&prizeId=p1"));

            // Not verified yet: sent to complete the profile first.
            click(prizes.findViewById(R.id.exchangePrizeRL));
            // Without verification the exchange tap shows this dialog, which is dismissed before
            // the profile fields are written.
            Dialog notYet = ShadowDialog.getLatestDialog();
            assertTrue(text(notYet.getWindow().getDecorView(), android.R.id.message).startsWith("亲，非常抱歉，你还没有通过认证"));
            notYet.dismiss();

            // Writing sex, e-mail, work life, introduction and ISREALNAME "1" lets the second tap
            // through: it fetches exchangePrizeList and only then starts ExchangePrizeActivity,
            // hence the wait on peekName.
            prefs().edit().putString(Global.SEX, "男").putString(Global.EMAIL, "li@example.com")
                    .putString(Global.WORKLIFE, "3").putString(Global.INTRODUCTION, "网络").putString(Global.ISREALNAME, "1").commit();
            server.reply("/server/prize/exchangePrizeList", "{\"result\":\"success\",\"body\":{\"luckDrawIdArray\":[\"l1\",\"l2\"],"
                    + "\"prizeList\":[{\"prizeName\":\"充电宝\"}]}}");
            click(prizes.findViewById(R.id.exchangePrizeRL));
            server.idleUntil(() -> ExchangePrizeActivity.class.getName().equals(peekName(prizes)));
            ExchangePrizeActivity exchange = start(next(prizes));
            // The prize rows are filled after the screen starts, so the test waits until the
            // prizeName view exists.
            server.idleUntil(() -> exchange.getWindow().getDecorView().findViewById(R.id.prizeName) != null);
            assertEquals("充电宝", text(exchange.getWindow().getDecorView(), R.id.prizeName));

            ((EditText) exchange.findViewById(R.id.receiveAddressET)).setText("深圳市南山区");
            ((EditText) exchange.findViewById(R.id.EmailET)).setText("li@example.com");
            ((EditText) exchange.findViewById(R.id.contactsET)).setText("李工");
            ((EditText) exchange.findViewById(R.id.contactsPhoneET)).setText("123");
            // A three-digit phone number is rejected with a toast read straight after the click,
            // with no idling in between.
            click(exchange.findViewById(R.id.submitPrizeInformation));
            assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
            ((EditText) exchange.findViewById(R.id.contactsPhoneET)).setText("13800138000");
            // With an 11-digit number and reply code "0" the submit succeeds: the screen finishes,
            // 提交成功 is toasted, and the last request is a POST carrying access_token tok-1, the
            // luckDrawIdArray from exchangePrizeList and the phone as contactInformation.
            server.reply("/server/prize/exchangePrize", "{\"code\":\"0\"}");
            click(exchange.findViewById(R.id.submitPrizeInformation));
            server.idleUntil(exchange::isFinishing);
            assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
            String sent = server.requests().get(server.requests().size() - 1);
            assertTrue(sent, sent.startsWith("POST /server/prize/exchangePrize access_token=tok-1"));
            assertTrue(sent, sent.contains("\"luckDrawIdArray\":[\"l1\",\"l2\"]") && sent.contains("\"contactInformation\":\"13800138000\""));
        }
    }

    @Test
    public void luckyDrawAndInvitation() throws Exception {
        try (StandIn server = new StandIn()) {
            SharePrizeActivity prizes = fromMeTab(server);
            // This info reply has every profile field filled and isRealname "1"; with it the draw
            // page's address carries isPerfect=1 next to userId u7 and token tok-1.
            server.reply("/engineer/info", "{\"result\":\"success\",\"body\":{\"isRealname\":\"1\",\"sex\":\"男\","
                    + "\"eMail\":\"li@example.com\",\"workLife\":\"3\",\"introduction\":\"网络\"}}");
            click(prizes.findViewById(R.id.getPrizeRL));
            // The draw is started for a result with request code 2046; its WebView loads
            // asynchronously, hence the wait for a loaded address.
            ShadowActivity.IntentForResult draw = shadowOf(prizes).getNextStartedActivityForResult();
            assertEquals(2046, draw.requestCode);
            JoinInActivity join = start(draw.intent);
            WebView wheel = join.findViewById(R.id.circlePrize);
            server.idleUntil(() -> shadowOf(wheel).getLastLoadedUrl() != null);
            assertEquals("https://www.rewards.example//rotate/index.html?userId=u7&token=tok-1&isPerfect=1",
                    shadowOf(wheel).getLastLoadedUrl());
            click(join.findViewById(R.id.backTo));
            // The request count is taken first so that since searches only the requests sent after
            // the draw's result is handed back; a fresh integralAccountInfo GET shows the points
            // are reloaded on return.
            int before = count(server);
            // The draw screen was built on its own, so its result code is delivered to the prize
            // screen by hand.
            shadowOf(prizes).receiveResult(draw.intent, shadowOf(join).getResultCode(), null);
            server.idleUntil(() -> since(server, before).contains("GET /server/prize/integralAccountInfo?userId=u7"));

            click(prizes.findViewById(R.id.shareImage));
            SharePrize2Activity invite = start(next(prizes));
            WebView page = invite.findViewById(R.id.webview_share_prize2);
            // The address ends with the invitationNo from the account reply.
            assertEquals("https://www.share-app.example//share/invite.html?code=INV12345", shadowOf(page).getLastLoadedUrl());
            // The page's buttons call the app: the rules, and the share popup.
            Object rule = shadowOf(page).getJavascriptInterface("rule");
            rule.getClass().getMethod("rule", String.class).invoke(rule, "");
            RuleActivity rules = start(next(invite));
            assertEquals("https://www.service-portal.example//share/rule.html",
                    shadowOf((WebView) rules.findViewById(R.id.rule_webview)).getLastLoadedUrl());
            Object share = shadowOf(page).getJavascriptInterface("share");
            share.getClass().getMethod("share", String.class).invoke(share, "");
            // The share bridge's popup appears only after the main looper runs, so it is idled
            // before the popup is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            // Each share button must be shown and have a non-zero size, not merely exist in the
            // popup.
            for (int id : new int[]{R.id.wechatPeople, R.id.firendCircle}) {
                View button = popup.getContentView().findViewById(id);
                assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
            }
        }
    }
}
