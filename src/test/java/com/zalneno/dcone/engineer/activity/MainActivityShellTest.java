/*
 * Tests MainActivity as a whole. On start it checks the version, registers the push token and
 * shows a promotion popup, and its four radio buttons swap the fragment in fragmentContainer.
 * Before each activity is built, a signed-in session is written straight into the config
 * preferences. Replies are registered on StandIn before setup, because the activity's start is
 * what triggers these requests. The second test covers a version below limitVersion, which gives a
 * forced update dialog, and a missing access token, which finishes the activity and starts
 * LoginActivity.
 */
package com.zalneno.dcone.engineer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.abmain.LoginActivity;
import com.zalneno.dcone.engineer.base.ConversationListFragment;
import com.zalneno.dcone.engineer.base.MarketDemandFragment;
import com.zalneno.dcone.engineer.base.MyOrderFragment;
import com.zalneno.dcone.engineer.base.PersonCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The home shell: the four tabs, the version check, the push token and the promotion popup. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityShellTest {

    /**
     * Opens the same config preference file in private mode, so values written here are the ones
     * MainActivity reads.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** The session LoginActivity saves. */
    static void signedIn() {
        // Role 2001 is what adds the _EMPLOYEE suffix to the phone number in the push registration
        // checked below.
        prefs().edit().putString("access_token", "tok-1").putString("userId", "u7").putString("phonenumber", "13800138000")
                .putString("role", "2001").putString("employeeId", "e3").putString("acount", "hx7")
                .putString("hxPassword", "hxpw").putBoolean("isFirstEnter1", false).commit();
    }

    /**
     * Returns the first recorded GET whose line starts with the path, so query strings do not
     * matter. When there is none, it fails with the whole request list in the message.
     */
    private static String request(StandIn server, String path) throws Exception {
        for (String line : server.requests()) {
            if (line.startsWith("GET " + path)) {
                return line;
            }
        }
        throw new AssertionError("no request to " + path + " in " + server.requests());
    }

    @Test
    public void tabsSwitchAndStartChecksVersionRegistersPushAndShowsThePromotion() throws Exception {
        try (StandIn server = new StandIn()) {
            signedIn();
            String promo = System.getProperty("dcone.server") + "/promo/1.html";
            // The Java literal \\\\n becomes \\n in the JSON, which parses to a backslash followed
            // by n. The dialog shows a real line break there, as asserted below.
            server.reply("/server/version/userVersionInfo", "{\"result\":\"success\",\"body\":"
                    + "{\"limitVersion\":\"0.9\",\"lastVersion\":\"1.10\",\"content\":\"修复问题\\\\n新增功能\"}}");
            server.reply("/server/xgPush/getDeviceToken", "{\"result\":\"success\"}");
            server.reply("/server/extension/mainExtension", "{\"result\":\"success\",\"body\":{\"extensionId\":\"x1\","
                    + "\"extensionItemList\":[{\"imgUrl\":\"" + System.getProperty("dcone.server") + "/img/p.png\",\"itemId\":\"i1\"}]}}");
            server.reply("/server/extension/pointExtensionActive/i1", "{\"result\":\"success\",\"body\":\"" + promo + "\"}");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            server.idle();

            // Version 1.0 is above limitVersion 0.9 and below lastVersion 1.10: the optional update dialog.
            assertTrue(request(server, "/server/version/userVersionInfo").contains("version=1.0"));
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(update.isShowing());
            assertEquals("修复问题\n新增功能", ((TextView) update.findViewById(R.id.updateContent)).getText().toString());
            update.findViewById(R.id.updateCancel).performClick();
            assertFalse(update.isShowing());
            // Cancelling the optional update stores lastVersion 1.10 under version_check.
            assertEquals("1.10", prefs().getString("version_check", null));

            // The push token goes to the server, with the employee suffix for role 2001.
            String token = prefs().getString("device_token", null);
            String register = request(server, "/server/xgPush/getDeviceToken");
            // The registration must carry the same token the app stored under device_token,
            // together with the phone number ending in _EMPLOYEE.
            assertTrue(register, register.contains("phonenumber=13800138000_EMPLOYEE") && register.contains("deviceToken=" + token));

            // The promotion popup; a tap on it opens the page the server names.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            View close = popup.getContentView().findViewById(R.id.popup_activity_iv_delete);
            // The close icon must be laid out with a non-zero size, not merely present in the view
            // tree.
            assertTrue(close.isShown() && close.getWidth() > 0 && close.getHeight() > 0);
            popup.getContentView().findViewById(R.id.popup_activity_iv).performClick();
            // The popup's closing is the condition waited on. The test then expects the page from
            // pointExtensionActive's reply to have been started with tag main.
            server.idleUntil(() -> !popup.isShowing());
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(ShenmaClauseContentActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("main", page.getStringExtra("webview_Tag"));
            assertEquals(promo, page.getStringExtra("body"));

            // The four tabs. A pushed ticket still open for sign-up is replayed by the orders tab; the sign-up
            // screen's answer (2048: see it under 中标订单) comes back to MainActivity, which opens that sub-tab.
            assertTrue(fragment(main) instanceof MarketDemandFragment);
            prefs().edit().putString("sp_xg_ticket_id", "t9").putString("sp_xg_ticket_status", "报名中").commit();
            main.findViewById(R.id.orderRadio).performClick();
            assertTrue(fragment(main) instanceof MyOrderFragment);
            // The sign-up screen is started for a result, so it is read with
            // getNextStartedActivityForResult rather than getNextStartedActivity.
            Intent signUp = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals("t9", signUp.getStringExtra("ticketId"));
            shadowOf(main).receiveResult(signUp, 2048, null);
            // After result 2048, the orders fragment's arguments hold position 2.
            assertEquals(2, fragment(main).getArguments().getInt("position"));
            main.findViewById(R.id.messageRadio).performClick();
            assertTrue(fragment(main) instanceof ConversationListFragment);
            main.findViewById(R.id.personRadio).performClick();
            assertTrue(fragment(main) instanceof PersonCenterFragment);
            main.findViewById(R.id.marketRadio).performClick();
            assertTrue(fragment(main) instanceof MarketDemandFragment);
        }
    }

    /**
     * executePendingTransactions makes the fragment switch caused by a click take effect at once.
     * Without it, findFragmentById could still return the previous tab.
     */
    private static Fragment fragment(MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void belowLimitVersionTheUpdateIsForcedAndWithoutATokenItIsBackToLogin() throws Exception {
        try (StandIn server = new StandIn()) {
            signedIn();
            // limitVersion 1.0.1 is above the installed 1.0, so the update is forced.
            server.reply("/server/version/userVersionInfo", "{\"result\":\"success\",\"body\":{\"limitVersion\":\"1.0.1\",\"lastVersion\":\"1.2\"}}");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            server.idle();
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(update.isShowing());
            // The forced dialog cannot be cancelled.
            assertFalse(shadowOf(update).isCancelable());
            assertTrue(((TextView) update.findViewById(R.id.updateContent)).getText().toString().startsWith("您好，请升级应用"));
            // A null from findViewById means the forced layout has no cancel button at all.
            assertNull(update.findViewById(R.id.updateCancel));
            update.findViewById(R.id.updateOk).performClick();
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The OK button opens the app's store page with ACTION_VIEW, and the page's address
            // names the package.
            assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.zalneno.dcone.engineer", store.getDataString());

            // Removing only the token, with the rest of the session left in place, is enough for
            // MainActivity to finish during setup and start LoginActivity.
            prefs().edit().remove("access_token").commit();
            MainActivity guarded = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(guarded.isFinishing());
            assertEquals(LoginActivity.class.getName(), shadowOf(guarded).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
