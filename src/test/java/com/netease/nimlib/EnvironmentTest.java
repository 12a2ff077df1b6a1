/*
 * Checks, under Robolectric, the SDK parts that depend on configuration and device state:
 * ServerAddress reading NimConfig and AddressConfig, StoragePaths under the root ExternalStorage
 * prepares, the heartbeat timer held by TimerHolder, and AppForeground following activity start
 * and stop. init calls NimConfig.init with no addresses before every test, so each test starts
 * from the built-in defaults. The address test then re-initialises with its own set and clears its
 * runtime override in finally.
 */
package com.netease.nimlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.netease.nimlib.network.address.config.AddressConfig;
import com.netease.nimlib.server.ServerAddress;
import com.netease.nimlib.session.HeartbeatTimer;
import com.netease.nimlib.session2.TimerHolder;
import com.netease.nimlib.util.storage.ExternalStorage;
import com.netease.nimlib.util.storage.StorageLocation;
import com.netease.nimlib.util.storage.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/**
 * The SDK's surroundings: server addresses, storage paths, the heartbeat timer, foreground and background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnvironmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void init() {
        // Null selects the built-in server addresses; a test needing others calls init again.
        NimConfig.init(app, null);
    }

    /** Built-in addresses without a configuration, configured ones with it, runtime override for custom. */
    @Test
    public void serverAddressesFollowTheConfiguration() {
        assertEquals("203.0.113.20:8080", ServerAddress.getLinkAddress());
        assertEquals("nos.netease.com", ServerAddress.getNosDownloadHost());
        assertNull(ServerAddress.getCustomAddress());

        NimConfig.ServerAddresses addresses = new NimConfig.ServerAddresses();
        addresses.linkAddress = "10.0.0.5:9000";
        addresses.backupLinkAddress = "10.0.0.6:9000";
        // An empty upload host falls back to the built-in one, as asserted below, while non-empty
        // fields replace their defaults.
        addresses.nosUploadHost = "";
        addresses.customAddress = "custom.example";
        NimConfig.init(app, addresses);
        assertEquals("10.0.0.5:9000", ServerAddress.getLinkAddress());
        assertEquals("10.0.0.6:9000", ServerAddress.getBackupLinkAddress());
        assertEquals("nosup-hz1.127.net", ServerAddress.getNosUploadHost());
        assertEquals("custom.example", ServerAddress.getCustomAddress());
        // A runtime address in AddressConfig takes precedence over the configured custom address;
        // the finally clears it so later tests see no override.
        AddressConfig.getInstance().setAddress("override.example");
        try {
            assertEquals("override.example", ServerAddress.getCustomAddress());
        } finally {
            AddressConfig.getInstance().setAddress(null);
        }
    }

    /**
     * NimConfig.init alone gives paths under the default root; with storage permission the root gets its folders
     * and .nomedia; paths are root + folder + name.
     */
    @Test
    public void storagePathsLieUnderTheRoot() throws Exception {
        // Before ExternalStorage is initialised, paths lie under the app's external files
        // directory plus nim, then the type's folder, then the name.
        assertEquals(app.getExternalFilesDir(null) + "/nim/image/a.jpg", StoragePaths.getPath("a.jpg", StorageLocation.TYPE_IMAGE));
        // Permission is granted first so init can create the root's folders and its .nomedia file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        String root = app.getFilesDir() + "/nimroot";
        ExternalStorage.getInstance().init(app, root);
        assertTrue(new File(root, "thumb").isDirectory());
        assertTrue(new File(root, ".nomedia").isFile());
        String path = StoragePaths.getPath("a.jpg", StorageLocation.TYPE_IMAGE);
        assertEquals(root + "/image/a.jpg", path);
        // getExistingPath gives an empty string while the file is absent and the full path once it
        // exists.
        assertEquals("", StoragePaths.getExistingPath("a.jpg", StorageLocation.TYPE_IMAGE));
        assertTrue(new File(path).createNewFile());
        assertEquals(path, StoragePaths.getExistingPath("a.jpg", StorageLocation.TYPE_IMAGE));
    }

    /** The held timer beats once per interval on its looper after start. */
    @Test
    public void heldTimerBeatsEveryInterval() {
        final int[] beats = new int[1];
        // The shared holder instance; the timer set here replaces whatever it held before.
        TimerHolder holder = TimerHolder.SingletonHolder.INSTANCE;
        holder.setTimer(new HeartbeatTimer(Looper.getMainLooper(), 1000, () -> beats[0]++));
        holder.start();
        // Advancing the main looper 3.5 s with a 1 s interval gives beats at 1, 2 and 3 s, so
        // exactly three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(3, beats[0]);
    }

    /** The first started activity reports foreground, the last stopped one background. */
    @Test
    public void foregroundAndBackgroundAreReported() {
        final StringBuilder events = new StringBuilder();
        // The callback appends F or B so the order and number of transitions compare as one
        // string.
        com.netease.nimlib.foreground.AppForeground.addCallback(new com.netease.nimlib.foreground.AppForeground.Callback() {
            @Override
            public void onForeground() {
                events.append("F");
            }

            @Override
            public void onBackground() {
                events.append("B");
            }
        });
        assertFalse(com.netease.nimlib.foreground.AppForeground.isForeground());
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
        // A second start while one activity is already started reports no second F.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
        assertTrue(com.netease.nimlib.foreground.AppForeground.isForeground());
        // After the first stop one activity remains started, so background comes only after the
        // second stop, giving FB.
        first.stop();
        second.stop();
        assertFalse(com.netease.nimlib.foreground.AppForeground.isForeground());
        assertEquals("FB", events.toString());
    }
}
