/*
 * Walks a sign-in from GuideActivity through LoginActivity against a StandIn server. It checks the
 * form request, the values saved in the "config" preferences, and which screen follows:
 * FirstIntoActivity the first time, MainActivity once its tip has been tapped through, and
 * GuideActivity's own routing on later starts. fillIn builds LoginActivity, types the account and
 * password and clicks without waiting. signIn then waits until the activity finishes and returns
 * the intent it started. The second test covers refusals made before any request and an account
 * that is not a phone number going to the enterprise login path.
 */
package com.zalneno.dcone.engineer.activity.abmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.View.LoginEditText;
import com.zalneno.dcone.engineer.activity.GuideActivity;
import com.zalneno.dcone.engineer.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Signing in: from the guide to LoginActivity, the login request, the saved session and the screen that follows. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivitySignInTest {

    /**
     * Only some of these fields are checked in the preferences afterwards; fullName and hxPassword
     * are not.
     */
    private static final String OK = "{\"result\":\"success\",\"body\":{\"access_token\":\"tok-1\",\"userId\":\"u7\","
            + "\"phonenumber\":\"13800138000\",\"fullName\":\"张工\",\"role\":\"2001\",\"employeeId\":\"e3\","
            + "\"acount\":\"hx7\",\"hxPassword\":\"hxpw\",\"isRealname\":\"已认证\"}}";

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * No waiting here, so toasts raised by local checks can be asserted right after the call.
     */
    private LoginActivity fillIn(Intent start, String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        ((LoginEditText) login.findViewById(R.id.editName)).setText(account);
        ((LoginEditText) login.findViewById(R.id.editPassword)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    /**
     * Waits on isFinishing, so it suits only sign-ins that succeed.
     */
    private Intent signIn(StandIn server, Intent start, String account, String password) throws Exception {
        LoginActivity login = fillIn(start, account, password);
        server.idleUntil(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void signInFromTheGuideOpensTheIntroOnceThenMain() throws Exception {
        try (StandIn server = new StandIn()) {
            // StandIn.reply drops a trailing ".json", the server adds one: the path as the server gets it, plus ".json".
            server.reply("/api/v2/engineer/login.json", OK);
            // The launcher's guide: its last page's button leads on to LoginActivity.
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
            ((ViewPager) guide.findViewById(R.id.fragment_guide_vp)).setCurrentItem(2, false);
            // The enter button is clicked after moving to the last guide page, index 2.
            guide.findViewById(R.id.fragment_guide_enterBtn).performClick();
            Intent toLogin = shadowOf(guide).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

            Intent next = signIn(server, toLogin, "13800138000", "secret");
            List<String> requests = server.requests();
            // Exactly one request: the login itself.
            assertEquals(1, requests.size());
            // The password goes in the form body, not in the address.
            assertTrue(requests.get(0), requests.get(0).startsWith("POST /api/v2/engineer/login.json access_token=null"));
            assertTrue(requests.get(0).contains("phonenumber=13800138000"));
            assertTrue(requests.get(0).contains("password=5eb65d433a752f20d1da4eb86c784c8a")); // MD5 of "secret"
            assertTrue(requests.get(0).contains("version=1.0"));
            assertEquals("tok-1", prefs().getString("access_token", null));
            assertEquals("u7", prefs().getString("userId", null));
            assertEquals("2001", prefs().getString("role", null));
            assertEquals("e3", prefs().getString("employeeId", null));
            assertEquals("hx7", prefs().getString("acount", null));
            assertEquals("已认证", prefs().getString("isRealname", null));

            // First time: the three intro pages; the last one's text opens MainActivity.
            assertEquals(FirstIntoActivity.class.getName(), next.getComponent().getClassName());
            // The intro is built from the very intent LoginActivity started.
            FirstIntoActivity intro = Robolectric.buildActivity(FirstIntoActivity.class, next).setup().get();
            ViewPager pages = intro.findViewById(R.id.activity_first_into_vp);
            assertEquals(3, pages.getAdapter().getCount());
            // After jumping to the last page, idling lets the pager settle before its children are
            // read.
            pages.setCurrentItem(2, false);
            shadowOf(Looper.getMainLooper()).idle();
            View enter = null;
            // Only the last page's text view is visible, so the loop leaves enter pointing at it.
            for (int i = 0; i < pages.getChildCount(); i++) {
                View text = pages.getChildAt(i).findViewById(R.id.item_guide_tv);
                if (text.getVisibility() == View.VISIBLE) {
                    enter = text;
                }
            }
            assertEquals(2, pages.getChildCount()); // the first page was let go
            enter.performClick();
            Intent toMain = shadowOf(intro).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
            assertTrue(intro.isFinishing());

            // MainActivity's first-visit tip, tapped through, leaves the intro marked as seen.
            Robolectric.buildActivity(MainActivity.class, toMain).setup();
            // The first-visit tip appears after a delay, so the looper is advanced 300 ms before
            // the popup is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View second = tip.getContentView().findViewById(R.id.hometipdown);
            // The first tip is laid out with a width and the second is hidden; one tap shows the
            // second, and another dismisses the popup.
            assertTrue(tip.getContentView().findViewById(R.id.hometip).getWidth() > 0 && !second.isShown());
            tip.getContentView().performClick();
            assertTrue(second.isShown());
            tip.getContentView().performClick();
            assertFalse(tip.isShowing());

            // After that, signing in goes straight to MainActivity.
            next = signIn(server, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), "13800138000", "secret");
            // Because the tip was tapped through, the same sign-in now skips the intro.
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

            // A later start goes from the guide straight to MainActivity while signed in, else to LoginActivity.
            GuideActivity restart = Robolectric.buildActivity(GuideActivity.class).setup().get();
            assertEquals(MainActivity.class.getName(), shadowOf(restart).getNextStartedActivity().getComponent().getClassName());
            // Removing only access_token is enough for the guide to route to LoginActivity.
            prefs().edit().remove("access_token").commit();
            GuideActivity signedOut = Robolectric.buildActivity(GuideActivity.class).setup().get();
            assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void emptyFieldsAreRefusedAndAFailedSignInShowsTheServersMessage() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/api/enterprise/engineerLogin", "{\"result\":\"error\",\"message\":\"密码错误\"}");
            Intent start = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
            // An empty account is refused first, with its own toast, before the password is looked
            // at.
            fillIn(start, "", "secret");
            assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
            fillIn(start, "13800138000", "");
            assertEquals("密码不能为空哦", ShadowToast.getTextOfLatestToast());
            // Neither refusal sends a request.
            assertTrue(server.requests().isEmpty());

            // An account that is not a phone number is an enterprise login name.
            LoginActivity login = fillIn(start, "zhanggong", "wrong");
            server.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
            // The enterprise path posts loginName instead of phonenumber, still with
            // access_token=null.
            assertTrue(server.requests().get(0).startsWith("POST /api/enterprise/engineerLogin access_token=null"));
            assertTrue(server.requests().get(0).contains("loginName=zhanggong"));
            // A refused login leaves the activity open, starts nothing and saves no token.
            assertFalse(login.isFinishing());
            assertNull(shadowOf(login).getNextStartedActivity());
            assertNull(prefs().getString("access_token", null));
        }
    }
}
