/*
 * Exercises WeChat sign-in, binding and sharing through WXEntryActivity. Each test first gives the
 * server its replies. consent() then builds WXEntryActivity and passes onResp a successful
 * SendAuth.Resp with code c1, which leads to the token exchange, user info and judgeWechatAccount
 * calls. The tests give 1, 0 and 2 accounts there and expect a direct sign-in, BindWechatActivity
 * or WechatSelectActivity. Several assertions read server.requests() by index, so they depend on
 * the order the app sends requests. The last two tests cover binding from a signed-in account and
 * the share report after a SendMessageToWX response.
 */
package com.zalneno.dcone.engineer.wxapi;

import static com.zalneno.dcone.engineer.JobSteps.click;
import static com.zalneno.dcone.engineer.JobSteps.count;
import static com.zalneno.dcone.engineer.JobSteps.next;
import static com.zalneno.dcone.engineer.JobSteps.nextName;
import static com.zalneno.dcone.engineer.JobSteps.peekName;
import static com.zalneno.dcone.engineer.JobSteps.prefs;
import static com.zalneno.dcone.engineer.JobSteps.shakeOpensNothing;
import static com.zalneno.dcone.engineer.JobSteps.signIn;
import static com.zalneno.dcone.engineer.JobSteps.start;
import static com.zalneno.dcone.engineer.JobSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.zalneno.dcone.engineer.activity.abmain.LoginActivity;
import com.zalneno.dcone.engineer.activity.mine.gcsteam.LookBindWechatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing in and binding with WeChat. The WeChat app can't be had: its reply reaches WXEntryActivity as the
 * SDK hands it on (onResp), and WeChat's sign-in service is answered by the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityJobsTest {

    /**
     * Entries for judgeWechatAccount's engineerList: one engineer and one employee account, both
     * with empty portrait URLs.
     */
    private static final String ENGINEER = "{\"userType\":\"ENGINEER\",\"nickName\":\"张工\",\"headPortraitUrl\":\"\"}";
    private static final String EMPLOYEE = "{\"userType\":\"EMPLOYEE\",\"nickName\":\"acme-7\",\"headPortraitUrl\":\"\"}";

    /**
     * Sets the three replies each consent() flow reads: the OAuth token exchange, WeChat user info
     * with unionid un1, and judgeWechatAccount with engineerNum set to accounts. list is spliced
     * into the JSON array as it is, so it must be comma-joined objects or empty. Returns the same
     * server so the call can open a try-with-resources.
     */
    private static StandIn weChat(StandIn server, int accounts, String list) throws Exception {
        server.reply("/sns/oauth2/access_token", "{\"access_token\":\"wat\",\"expires_in\":7200,\"refresh_token\":\"wrt\","
                + "\"openid\":\"oid\",\"scope\":\"snsapi_userinfo\",\"unionid\":\"un1\"}");
        server.reply("/sns/userinfo", "{\"openid\":\"oid\",\"nickname\":\"微信用户\",\"unionid\":\"un1\"}");
        server.reply("/api/wechat/judgeWechatAccount", "{\"result\":\"success\",\"body\":{\"engineerNum\":" + accounts
                + ",\"engineerList\":[" + list + "]}}");
        return server;
    }

    /** WeChat hands the user's consent back to the app: WXEntryActivity starts and gets the SDK's response. */
    private static WXEntryActivity consent() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 with a code is the success case; code c1 shows up later in the access_token
        // query.
        resp.errCode = 0;
        resp.code = "c1";
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void boundAccountSignsInFromLogin() throws Exception {
        try (StandIn server = weChat(new StandIn(), 1, ENGINEER)) {
            server.reply("/api/wechat/engineerLogin", "{\"result\":\"success\",\"body\":{\"access_token\":\"tok-w\","
                    + "\"userId\":\"u7\",\"isRealname\":\"1\",\"acount\":\"hx7\",\"hxPassword\":\"p7\"}}");
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            View weChat = login.findViewById(R.id.activity_login_weixinlg);
            assertTrue(weChat.isShown() && weChat.getWidth() > 0 && weChat.getHeight() > 0);
            click(weChat);
            assertEquals("您还未安装微信客户端！", toast()); // no WeChat app on this device

            WXEntryActivity entry = consent();
            // Keeps running the server until the entry finishes; by then the engineer login reply
            // has been stored, as the prefs checks below show.
            server.idleUntil(entry::isFinishing);
            assertTrue(server.requests().get(0), server.requests().get(0).startsWith("GET /sns/oauth2/access_token?"));
            assertTrue(server.requests().get(0).contains("code=c1"));
            // Index 3 because three requests come before the engineer login, which is keyed by the
            // unionid from user info.
            assertTrue(server.requests().get(3), server.requests().get(3).startsWith("GET /api/wechat/engineerLogin?unionid=un1"));
            assertEquals(MainActivity.class.getName(), nextName(entry));
            assertEquals("tok-w", prefs().getString("access_token", null));
            assertEquals("un1", prefs().getString("unionid", null));
            assertEquals("1", prefs().getString("isRealname", null));
        }
    }

    @Test
    public void weChatErrorReplyStopsTheSignIn() throws Exception {
        try (StandIn server = new StandIn()) {
            // The token exchange answers with an errcode, and the test expects its errmsg shown
            // and nothing more asked.
            server.reply("/sns/oauth2/access_token", "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
            consent();
            server.idleUntil(() -> toast() != null && toast().startsWith("错误信息"));
            assertEquals("错误信息: invalid code", toast());
            // The second idle gives any later request a chance to go out; the count of 1 shows
            // only the token exchange was sent.
            server.idle();
            assertEquals(1, server.requests().size());
        }
    }

    @Test
    public void unboundWeChatIsBoundToAnAccountThenSignsIn() throws Exception {
        // engineerNum 0 with an empty list.
        try (StandIn server = weChat(new StandIn(), 0, "")) {
            server.reply("/api/v2/engineer/login.json", "{\"result\":\"success\",\"body\":{\"access_token\":\"tok-b\","
                    + "\"userId\":\"u8\",\"isRealname\":\"2\"}}");
            server.reply("/server/wechatAccount/bindWechatAccount", "{\"result\":\"success\"}");
            WXEntryActivity entry = consent();
            // The wait only looks at the next intent; next(entry) then takes it to start
            // BindWechatActivity.
            server.idleUntil(() -> BindWechatActivity.class.getName().equals(peekName(entry)));
            BindWechatActivity bind = start(next(entry));
            shakeOpensNothing();
            ((EditText) bind.findViewById(R.id.activity_bind_wechat_phoneNum)).setText("13800138000");
            ((EditText) bind.findViewById(R.id.activity_bind_wechat_password)).setText("secret");
            click(bind.findViewById(R.id.activity_bind_wechat_commitBtn));
            server.idleUntil(bind::isFinishing);
            // The login is second to last and the bind last: the login goes out with no token yet,
            // and the bind uses tok-b, which that login returned.
            String login = server.requests().get(server.requests().size() - 2);
            // The typed password is not sent as is; the request carries the hex value checked
            // here.
            assertTrue(login, login.startsWith("POST /api/v2/engineer/login.json access_token=null")
                    && login.contains("password=5eb65d433a752f20d1da4eb86c784c8a"));
            String request = server.requests().get(server.requests().size() - 1);
            assertTrue(request, request.startsWith("POST /server/wechatAccount/bindWechatAccount access_token=tok-b"));
            assertTrue(request, request.contains("\"unionid\":\"un1\"") && request.contains("\"userId\":\"u8\""));
            assertEquals(MainActivity.class.getName(), nextName(bind));
            // isRealname 2 comes from the phone login reply.
            assertEquals("2", prefs().getString("isRealname", null));
        }
    }

    @Test
    public void twoBoundAccountsLetTheUserChoose() throws Exception {
        // Two accounts, employee first; the checks below show each nickname in its own field
        // whatever the list order.
        try (StandIn server = weChat(new StandIn(), 2, EMPLOYEE + "," + ENGINEER)) {
            server.reply("/api/wechat/employeeLogin", "{\"result\":\"success\",\"body\":{\"access_token\":\"tok-t\","
                    + "\"employeeId\":\"e5\",\"role\":\"2001\"}}");
            WXEntryActivity entry = consent();
            // Here the entry finishes after starting WechatSelectActivity, which next(entry) then
            // returns.
            server.idleUntil(entry::isFinishing);
            WechatSelectActivity select = start(next(entry));
            shakeOpensNothing();
            assertEquals("张工", ((TextView) select.findViewById(R.id.activity_wechat_select_pNameTv)).getText().toString());
            assertEquals("acme-7", ((TextView) select.findViewById(R.id.activity_wechat_select_gNameTv)).getText().toString());
            // Tapping gRl picks the employee account, so the employee login is called.
            click(select.findViewById(R.id.activity_wechat_select_gRl));
            server.idleUntil(select::isFinishing);
            // Fourth request, after the three that weChat() sets replies for.
            assertTrue(server.requests().toString(), server.requests().get(3).startsWith("GET /api/wechat/employeeLogin?"));
            assertEquals(MainActivity.class.getName(), nextName(select));
            // The role from the employeeLogin reply is kept in prefs.
            assertEquals("2001", prefs().getString("role", null));
        }
    }

    @Test
    public void signedInUserBindsWeChatAndTeamAccountBindsAfterReset() throws Exception {
        try (StandIn server = weChat(new StandIn(), 0, "")) {
            server.reply("/server/wechatAccount/bindWechatAccount", "{\"result\":\"success\"}");
            // signIn(null) leaves user u7 and token tok-1 in place, as the bind request below
            // shows.
            signIn(null);
            LookBindWechatActivity look = Robolectric.buildActivity(LookBindWechatActivity.class).setup().get();
            assertEquals("未绑定", ((TextView) look.findViewById(R.id.activity_look_bind_wechat_stateTv)).getText().toString());
            click(look.findViewById(R.id.activity_look_bind_wechat_bindTv));
            WXEntryActivity entry = consent();
            server.idleUntil(entry::isFinishing);
            // Third request: the bind, sent with the signed-in token and user id.
            String request = server.requests().get(2);
            assertTrue(request, request.startsWith("POST /server/wechatAccount/bindWechatAccount access_token=tok-1"));
            assertTrue(request, request.contains("\"userId\":\"u7\""));
            assertEquals("绑定微信成功", toast());
            // A successful bind shows a toast and sets isBindWechatAccount to 1 in prefs.
            assertEquals("1", prefs().getString("isBindWechatAccount", null));

            // A team account after its password reset: bound through the open service, then back to signing in.
            server.reply("/api/wechatAccount/bindWechatAccount", "{\"result\":\"success\"}");
            server.reply("/sns/auth", "{\"errcode\":0,\"errmsg\":\"ok\"}"); // the WeChat token kept from before is still good
            WechatBindViewActivity view = Robolectric.buildActivity(WechatBindViewActivity.class).setup().get();
            click(view.findViewById(R.id.activity_wechat_bind_view_bindTv));
            entry = consent();
            // Success for the team account ends at LoginActivity, and the stored access_token is
            // removed, so it has to sign in again.
            server.idleUntil(() -> LoginActivity.class.getName().equals(peekName(view)));
            request = server.requests().get(server.requests().size() - 1);
            assertTrue(request, request.startsWith("POST /api/wechatAccount/bindWechatAccount"));
            assertTrue(request, request.contains("\"userType\":\"EMPLOYEE\"") && request.contains("\"unionid\":\"un1\""));
            assertFalse(prefs().contains("access_token"));
        }
    }

    @Test
    public void sharingToWeChatEarnsTheShareCredit() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/server/shareInfo", "{\"result\":\"success\"}");
            signIn(null);
            // A SendMessageToWX response with errCode 0 is a successful share; no WeChat replies
            // are needed for it.
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = 0;
            entry.onResp(resp);
            assertEquals("分享成功!", toast());
            // The toast is checked at once, but the share report has to be waited for.
            server.idleUntil(() -> count(server) > 0);
            assertTrue(server.requests().get(0), server.requests().get(0).startsWith("GET /server/shareInfo?userId=u7 access_token=tok-1"));
        }
    }
}
