/*
 * Opens AccountManageActivity the way the "me" tab's 账号管理 row does, through MineStart helpers
 * after MineStart.signIn. It then runs the phone change, the password change and the WeChat row.
 * Requests are found by path with MineStart.request, not by index, so other requests sent along
 * the way do not move them. A successful phone or password change ends with the token cleared and
 * LoginActivity started.
 */
package com.zalneno.dcone.engineer.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.View.LoginEditText;
import com.zalneno.dcone.engineer.activity.abmain.LoginActivity;
import com.zalneno.dcone.engineer.activity.mine.gcsteam.LookBindWechatActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Account and security, from the "me" tab's 账号管理 row. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageSecurityTest {

    /**
     * All three tests pass a null role; the session it sets up supplies the number shown and the
     * userId "u7" that is sent.
     */
    private AccountManageActivity openAccount(String role) {
        MineStart.signIn(role);
        return MineStart.start(MineStart.fromMe(R.id.accountManage));
    }

    @Test
    public void changePhoneSendsCodeAndNewNumberThenSignsOut() throws Exception {
        try (StandIn server = new StandIn()) {
            // reply returns the server, so both paths can be set in one chain.
            server.reply("/api/SMSVerification/sendSMS", MineStart.OK).reply("/server/user/changePhoneNumber", MineStart.OK);
            AccountManageActivity account = openAccount(null);
            assertEquals("13800000000", ((TextView) account.findViewById(R.id.telephoneNum)).getText().toString());
            account.findViewById(R.id.accountNumberOne).performClick();
            ChangePhoneActivity phone = MineStart.start(MineStart.next(account));
            ((LoginEditText) phone.findViewById(R.id.phoneEdit)).setTextString("13912345678");
            phone.findViewById(R.id.sendCode).performClick();
            // Idling sends the SMS request before the code is typed.
            server.idle();
            ((LoginEditText) phone.findViewById(R.id.phoneCodeEdit)).setTextString("1234");
            phone.findViewById(R.id.preview).performClick();
            server.idleUntil(phone::isFinishing);

            String sms = MineStart.request(server, "/api/SMSVerification/sendSMS");
            // The SMS body carries the new number and the type "changePhoneNumber".
            assertTrue(sms, sms.contains("13912345678") && sms.contains("\"changePhoneNumber\""));
            String change = MineStart.request(server, "/server/user/changePhoneNumber");
            // The change body spells its key "changePhonenumber", with a lower-case n, and the
            // assertion needs that exact spelling.
            assertTrue(change, change.contains("\"changePhonenumber\":\"13912345678\"")
                    && change.contains("\"code\":\"1234\"") && change.contains("\"userId\":\"u7\""));
            assertEquals(LoginActivity.class.getName(), MineStart.next(phone).getComponent().getClassName());
            assertNull(ShareUtils.getString(phone, Global.ACCESS_TOKEN, null));
            // A successful change finishes the account screen as well as the phone screen.
            assertTrue(account.isFinishing());
        }
    }

    @Test
    public void changePasswordPostsDigestsAndShowsServerRefusal() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/server/user/changePassword", "{\"result\":\"error\",\"message\":\"原密码错误\"}");
            AccountManageActivity account = openAccount(null);
            account.findViewById(R.id.accountNumberTwo).performClick();
            ChangePasswordActivity pass = MineStart.start(MineStart.next(account));
            ((TextView) pass.findViewById(R.id.activity_change_password_oldEt)).setText("old123");
            ((TextView) pass.findViewById(R.id.activity_change_password_newEt)).setText("new1234");
            ((TextView) pass.findViewById(R.id.activity_change_password_againEt)).setText("new1235");
            pass.findViewById(R.id.activity_change_password_commitBtn).performClick();
            // Mismatched new passwords are refused with a toast before any request is sent.
            assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

            ((TextView) pass.findViewById(R.id.activity_change_password_againEt)).setText("new1234");
            pass.findViewById(R.id.activity_change_password_commitBtn).performClick();
            server.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
            String line = MineStart.request(server, "/server/user/changePassword");
            // The body must hold a password field but neither plain value, so both passwords are
            // sent in some other form.
            assertTrue(line, line.contains("\"userId\":\"u7\"")
                    && line.contains("\"password\":\"") && !line.contains("old123") && !line.contains("new1234"));

            // Setting the path again replaces the error reply, and the same fields are submitted a
            // second time.
            server.reply("/server/user/changePassword", MineStart.OK);
            pass.findViewById(R.id.activity_change_password_commitBtn).performClick();
            server.idleUntil(() -> "修改成功,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
            // Success signs out: LoginActivity starts and the token is removed.
            assertEquals(LoginActivity.class.getName(), MineStart.next(pass).getComponent().getClassName());
            assertNull(ShareUtils.getString(pass, Global.ACCESS_TOKEN, null));
        }
    }

    @Test
    public void weChatRowShowsTheBindingState() throws Exception {
        try (StandIn server = new StandIn()) {
            AccountManageActivity account = openAccount(null);
            // The binding state is set directly in the preferences before the row is tapped; "1"
            // makes LookBindWechatActivity show 已绑定.
            ShareUtils.setString(account, "isBindWechatAccount", "1");
            account.findViewById(R.id.activity_account_manage_rl_bind_wechat).performClick();
            Intent intent = MineStart.next(account);
            assertEquals(LookBindWechatActivity.class.getName(), intent.getComponent().getClassName());
            LookBindWechatActivity look = MineStart.start(intent);
            assertEquals("已绑定", ((TextView) look.findViewById(R.id.activity_look_bind_wechat_stateTv)).getText().toString());
        }
    }
}
