/*
 * Tests the Xiaomi push path. PushConfigLoader reads the enable flag, app id, app key and token
 * name from the NIMSDK_Push_Config preferences, and MiPushProvider registers with them. A received
 * token is turned into a type-5 PushToken, which is stored in NIMSDK_Config under k_push_token.
 * ManifestChecker and XiaomiPushChecker judge availability from the installed xmsf package and
 * this app's declared services and receivers. Settings must be written before loadMiRegistration
 * reads them.
 */
package com.netease.nimlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.netease.nimlib.push.ManifestChecker;
import com.netease.nimlib.push.PushConfigException;
import com.netease.nimlib.push.PushConfigLoader;
import com.netease.nimlib.push.callback.XiaomiPushChecker;
import com.netease.nimlib.push.mi.MiPushProvider;
import com.netease.nimlib.push.mi.MiRegistration;
import com.netease.nimlib.push.token.PushToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Xiaomi push: settings, availability, registration with the token coming back, and the saved token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void init() {
        NimConfig.init(context, null);
    }

    private void writeSettings(boolean enable, String appId, String appKey) {
        // commit writes synchronously, so a loadMiRegistration call right after sees the values;
        // this helper always sets the token name to cert1.
        context.getSharedPreferences("NIMSDK_Push_Config", Context.MODE_PRIVATE).edit()
                .putBoolean("key_mi_enable", enable).putString("key_mi_app_id", appId)
                .putString("key_mi_app_key", appKey).putString("key_mi_token_name", "cert1").commit();
    }

    /** Registering reaches the MiPush client, and the token it returns is saved as a type-5 token. */
    @Test
    public void registrationSavesTheReturnedToken() {
        writeSettings(true, "2882303761", "5551");
        MiRegistration reg = PushConfigLoader.loadMiRegistration(context);
        // The singleton provider registers with the loaded id and key; the check below reads the
        // id back from the mipush_standin preferences, where registration left it.
        MiPushProvider.InstanceHolder.instance.register(context, reg.appId, reg.appKey);
        assertEquals("2882303761", context.getSharedPreferences("mipush_standin", Context.MODE_PRIVATE).getString("app_id", null));

        // The received token is saved with type 5 and the token name cert1 from the settings, so
        // loadSaved returns an equal PushToken.
        MiPushProvider.InstanceHolder.instance.onTokenReceived("tokA");
        assertEquals(new PushToken(5, "cert1", "tokA"), PushToken.loadSaved());
    }

    /** Xiaomi push is usable once xmsf 105 is installed and the manifest declares its components. */
    @Test
    public void availabilityNeedsXmsfAndManifestEntries() throws Exception {
        PackageInfo xmsf = new PackageInfo();
        xmsf.packageName = "com.xiaomi.xmsf";
        xmsf.versionCode = 105;
        shadowOf(context.getPackageManager()).installPackage(xmsf);
        String[] services = {"com.xiaomi.push.service.XMPushService", "com.xiaomi.push.service.XMJobService",
                "com.xiaomi.mipush.sdk.PushMessageHandler", "com.xiaomi.mipush.sdk.MessageHandleService"};
        for (String name : services) {
            ServiceInfo s = new ServiceInfo();
            s.packageName = context.getPackageName();
            s.name = name;
            // Declares the four Xiaomi services in this app's package; the receivers are still
            // missing at this point.
            shadowOf(context.getPackageManager()).addOrUpdateService(s);
        }
        try {
            // With the services but no receivers, the check throws PushConfigException wrapping
            // NameNotFoundException. Reaching the AssertionError means it did not throw, and that
            // error is not caught by the PushConfigException clause.
            ManifestChecker.checkPushConfig(context);
            throw new AssertionError("receivers are not declared yet");
        } catch (PushConfigException e) {
            assertTrue(e.getCause() instanceof PackageManager.NameNotFoundException);
        }
        for (String name : new String[]{"com.xiaomi.push.service.receivers.NetworkStatusReceiver",
                "com.xiaomi.push.service.receivers.PingReceiver"}) {
            ActivityInfo r = new ActivityInfo();
            r.packageName = context.getPackageName();
            r.name = name;
            shadowOf(context.getPackageManager()).addOrUpdateReceiver(r);
        }
        // With xmsf 105, the four services and the two receivers in place, availability for type 5
        // is true.
        assertTrue(XiaomiPushChecker.isPushAvailable(context, 5));
    }

    /** The settings come from the NIMSDK_Push_Config preferences; an id without a key is incomplete. */
    @Test
    public void settingsAreReadFromPreferences() {
        writeSettings(true, "id1", "key1");
        MiRegistration reg = PushConfigLoader.loadMiRegistration(context);
        assertTrue(reg.enable);
        // isComplete needs both an app id and an app key; the second load, with a null key, is
        // incomplete.
        assertTrue(reg.isComplete());
        assertEquals("id1", reg.appId);
        assertEquals("key1", reg.appKey);
        // getCachedToken gives the token name from the last load, cert1 here.
        assertEquals("cert1", PushConfigLoader.getCachedToken());

        writeSettings(false, "id1", null);
        reg = PushConfigLoader.loadMiRegistration(context);
        assertFalse(reg.enable);
        assertFalse(reg.isComplete());
    }

    /** A token is stored as "type+json" and read back; an invalid one clears what was stored. */
    @Test
    public void tokenIsSavedAsTypePlusJson() throws Exception {
        PushToken.save(new PushToken(5, "cert2", "tokB"));
        String stored = context.getSharedPreferences("NIMSDK_Config", Context.MODE_PRIVATE).getString("k_push_token", null);
        // The stored string is the type, a plus sign and the token JSON, for example 5+{...};
        // substring(2) strips the two-character prefix, which fits a one-digit type.
        assertTrue(stored, stored.startsWith("5+{"));
        assertEquals("tokB", new org.json.JSONObject(stored.substring(2)).getString("token"));
        assertEquals(new PushToken(5, "cert2", "tokB"), PushToken.loadSaved());

        // Saving a token with a null name makes loadSaved return null, so the earlier cert2 entry
        // no longer comes back.
        PushToken.save(new PushToken(5, null, "tokC"));
        assertNull(PushToken.loadSaved());
    }
}
