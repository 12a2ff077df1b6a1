/*
 * Seeds the "config" preferences with a signed-in session, opens MainActivity and
 * AccountManageActivity, and confirms sign-out through the dialog. It checks that the logOff
 * request carries the seeded token and that both activities finish. It also checks that
 * LoginActivity starts next, that the session keys and the EMClient user are cleared, and that
 * isFirstShowThreeImage is set.
 */
package com.zalneno.dcone.engineer.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.zalneno.dcone.engineer.activity.abmain.LoginActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Signing out from the account screen ends the session and returns to LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageActivitySignOutTest {

    @Test
    public void signOutClearsTheSessionAndReturnsToLogin() throws Exception {
        try (StandIn server = new StandIn()) {
            SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
            // The session is seeded before any activity is built, so the activities read a
            // signed-in state when they are created.
            prefs.edit().putString("access_token", "tok-1").putString("userId", "u7").putString("phonenumber", "13800138000")
                    .putString("acount", "hx7").putString("hxPassword", "hxpw").putBoolean("isFirstEnter1", false).commit();
            server.reply("/server/user/logOff", "{\"result\":\"success\"}");
            // MainActivity is built first so that the test can check sign-out finishes it too, not
            // only the account screen.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AccountManageActivity account = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
            // Idling lets startup work finish; EMClient's current user then matches the seeded
            // "acount" value.
            server.idle();
            assertEquals("hx7", EMClient.getInstance().getCurrentUser());

            account.findViewById(R.id.signOut).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确认
            server.idleUntil(account::isFinishing);

            // The last request is a GET to logOff with the seeded token in its query.
            assertTrue(server.requests().get(server.requests().size() - 1).startsWith("GET /server/user/logOff access_token=tok-1"));
            assertTrue(account.isFinishing());
            assertTrue(main.isFinishing());
            assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
            assertNull(prefs.getString("access_token", null));
            assertNull(prefs.getString("userId", null));
            assertNull(EMClient.getInstance().getCurrentUser());
            // The intro pages are not shown again at the next sign-in.
            assertTrue(prefs.getBoolean("isFirstShowThreeImage", false));
        }
    }
}
