/*
 * Walks the password recovery screens, with StandIn replies registered up front for each endpoint
 * they call. The personal flow goes from LoginActivity to FindPasswordActivity, sends an SMS code,
 * refuses a code shorter than four digits on the screen, and then posts the reset. The team flow
 * goes through FindGcsPasswordActivity, which validates the team code and passes it on in an
 * intent to GcsTeampwamendActivity. There, the reset reply's isBindWechatAccount decides between
 * LoginActivity and WechatBindViewActivity. A third test opens the customer-service help while
 * signed out and checks the dial intent it produces.
 */
package com.zalneno.dcone.engineer.activity;

import static com.zalneno.dcone.engineer.JobSteps.click;
import static com.zalneno.dcone.engineer.JobSteps.next;
import static com.zalneno.dcone.engineer.JobSteps.nextName;
import static com.zalneno.dcone.engineer.JobSteps.peekName;
import static com.zalneno.dcone.engineer.JobSteps.shakeOpensNothing;
import static com.zalneno.dcone.engineer.JobSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.View.LoginEditText;
import com.zalneno.dcone.engineer.activity.abmain.LoginActivity;
import com.zalneno.dcone.engineer.activity.mine.gcsteam.FindGcsPasswordActivity;
import com.zalneno.dcone.engineer.activity.mine.gcsteam.GcsTeampwamendActivity;
import com.zalneno.dcone.engineer.activity.mine.gcsteam.PwKefuHelpActivity;
import com.zalneno.dcone.engineer.wxapi.WechatBindViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Recovering a password: a personal account, a team account, and the customer-service help. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityJobsTest {

    /**
     * The input fields are LoginEditText views, so they are filled through setTextString and need
     * a cast from findViewById.
     */
    private static void set(Activity activity, int id, String text) {
        ((LoginEditText) activity.findViewById(id)).setTextString(text);
    }

    /**
     * Returns the most recent request line. If no request was made, get(-1) throws
     * IndexOutOfBoundsException instead of failing with a message.
     */
    private static String last(StandIn server) throws Exception {
        List<String> requests = server.requests();
        return requests.get(requests.size() - 1);
    }

    @Test
    public void personalAccountFromLoginGetsANewPassword() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/api/SMSVerification/sendSMS", "{\"result\":\"success\"}");
            server.reply("/api/user/forgotPassword", "{\"result\":\"success\"}");
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(login.findViewById(R.id.loginFail));
            FindPasswordActivity find = start(next(login));

            set(find, R.id.phoneEdit, "13800138000");
            click(find.findViewById(R.id.sendCode));
            server.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
            // The personal code request sends type findpassword in its JSON body.
            assertTrue(last(server), last(server).contains("\"type\":\"findpassword\""));

            set(find, R.id.phoneCodeEdit, "123");
            set(find, R.id.passwordEdit, "newpass");
            click(find.findViewById(R.id.findPasswordComplete));
            // The three-digit code is refused on the screen: the toast is read right away, without
            // waiting on the server.
            assertEquals("请输入4位验证码!", ShadowToast.getTextOfLatestToast());

            set(find, R.id.phoneCodeEdit, "1234");
            click(find.findViewById(R.id.findPasswordComplete));
            // The screen finishing marks success. The toast and the last request are read only
            // after that.
            server.idleUntil(find::isFinishing);
            assertEquals("找回密码成功,请登录!", ShadowToast.getTextOfLatestToast());
            String request = last(server);
            assertTrue(request, request.startsWith("POST /api/user/forgotPassword"));
            // The reset goes out as userType ENGINEER with the four-digit code typed in the second
            // attempt.
            assertTrue(request, request.contains("\"userType\":\"ENGINEER\"") && request.contains("\"code\":\"1234\""));
        }
    }

    @Test
    public void teamAccountIsResetAfterTheTeamCode() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/api/SMSVerification/sendTeamSMS", "{\"result\":\"success\"}");
            server.reply("/api/SMSVerification/validateTeamCode", "{\"result\":\"success\"}");
            server.reply("/api/enterpriseEngieer/forgotPassword", "{\"result\":\"success\",\"body\":{\"isBindWechatAccount\":\"1\"}}");
            FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
            click(find.findViewById(R.id.activity_find_password_backGcsTeam));
            FindGcsPasswordActivity team = start(next(find));
            // shakeOpensNothing is called on each team screen: the search screen, the amend screen
            // and the binding view.
            shakeOpensNothing();

            set(team, R.id.activity_find_gcspassword_phoneEt, "13800138000");
            click(team.findViewById(R.id.sendCode));
            server.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
            // The team code request is a POST to sendTeamSMS, a different endpoint from the
            // personal sendSMS.
            assertTrue(last(server), last(server).startsWith("POST /api/SMSVerification/sendTeamSMS"));
            set(team, R.id.activity_find_gcspassword_phoneCode, "5678");
            click(team.findViewById(R.id.activity_find_gcspassword_findPasswordComplete));
            server.idleUntil(() -> GcsTeampwamendActivity.class.getName().equals(peekName(team)));
            Intent toAmend = next(team);
            // The validated code reaches the amend screen as the code extra of the intent.
            assertEquals("5678", toAmend.getStringExtra("code"));

            GcsTeampwamendActivity amend = start(toAmend);
            shakeOpensNothing();
            set(amend, R.id.activity_gcsteam_pwamend_account, "acme-7");
            set(amend, R.id.activity_gcsteam_pwamend_passwordEt, "newpass");
            click(amend.findViewById(R.id.activity_gcsteam_pwamend_signOut));
            server.idleUntil(() -> LoginActivity.class.getName().equals(peekName(amend)));
            assertEquals(LoginActivity.class.getName(), nextName(amend));
            String request = last(server);
            // The reset body holds both the login name typed here and the phone number typed on
            // the previous screen.
            assertTrue(request, request.contains("\"loginName\":\"acme-7\"") && request.contains("\"phonenumber\":\"13800138000\""));

            // A team account with no WeChat bound is offered the binding next.
            server.reply("/api/enterpriseEngieer/forgotPassword", "{\"result\":\"success\",\"body\":{\"isBindWechatAccount\":\"0\"}}");
            // Only the password is filled on this new instance; the account field is left as the
            // screen has it.
            GcsTeampwamendActivity again = start(toAmend);
            set(again, R.id.activity_gcsteam_pwamend_passwordEt, "newpass");
            click(again.findViewById(R.id.activity_gcsteam_pwamend_signOut));
            server.idleUntil(() -> WechatBindViewActivity.class.getName().equals(peekName(again)));
            Intent bindView = next(again);
            assertEquals(WechatBindViewActivity.class.getName(), bindView.getComponent().getClassName());
            start(bindView);
            shakeOpensNothing();
        }
    }

    @Test
    public void customerServiceHelpWorksSignedOut() throws Exception {
        try (StandIn server = new StandIn()) {
            FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
            click(find.findViewById(R.id.menu_flowTv));
            PwKefuHelpActivity help = start(next(find));
            click(help.findViewById(R.id.activity_pw_kefu_help_callTv));
            Intent dial = next(help);
            // ACTION_DIAL only opens the dialler with the number filled in; it does not place the
            // call.
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:0755-00000000", dial.getDataString());
            // No request is recorded, so the help screen and its call button work without a
            // session.
            assertTrue(server.requests().isEmpty());
        }
    }
}
