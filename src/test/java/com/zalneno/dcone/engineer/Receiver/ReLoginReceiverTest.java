/*
 * Seeds the "config" preferences with a signed-in session, opens MainActivity and
 * AccountManageActivity, and then makes the IM connection report a sign-in on another device. It
 * reaches the listener by reflection on EMClient's private connectionListeners list and calls the
 * newest one. The test checks that both screens finish, the session keys are removed, and exactly
 * one toast and one LoginActivity start follow, even though each open screen has a receiver.
 */
package com.zalneno.dcone.engineer.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.zalneno.dcone.engineer.activity.abmain.LoginActivity;
import com.zalneno.dcone.engineer.activity.mine.AccountManageActivity;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** A sign-in on another device closes every screen, clears the session and returns to LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class ReLoginReceiverTest {

    @Test
    @SuppressWarnings("unchecked")
    public void signInFromAnotherDeviceReturnsToLogin() throws Exception {
        try (StandIn server = new StandIn()) {
            SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
            // These keys make the app treat the session as signed in; access_token and acount are
            // checked afterwards to prove the session was cleared.
            prefs.edit().putString("access_token", "tok-1").putString("userId", "u7").putString("phonenumber", "13800138000")
                    .putString("acount", "hx7").putString("hxPassword", "hxpw").putBoolean("isFirstEnter1", false).commit();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AccountManageActivity account = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
            server.idle();

            // The IM connection MainActivity listens to reports the sign-in on another device.
            Field field = EMClient.class.getDeclaredField("connectionListeners");
            field.setAccessible(true);
            // The count is taken before the disconnect so that the later assertion counts only the
            // toasts the disconnect causes.
            int toasts = ShadowToast.shownToastCount();
            List<EMConnectionListener> listeners = (List<EMConnectionListener>) field.get(EMClient.getInstance());
            // The listener is called on the test thread, so the main looper is idled next to run
            // what it hands to the main thread.
            listeners.get(listeners.size() - 1).onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(main.isFinishing());
            assertTrue(account.isFinishing());
            assertEquals("您的帐号已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
            Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertNull(prefs.getString("access_token", null));
            assertNull(prefs.getString("acount", null));
            // Each open screen has its receiver: only one of them acts.
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            // After the LoginActivity intent is taken, the queue must be empty: a second acting
            // receiver would have queued another start.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }
}
