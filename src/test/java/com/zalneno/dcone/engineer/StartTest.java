/*
 * Resolves the app's launcher activity the way a launcher would, by querying the package for
 * MAIN/LAUNCHER and expecting exactly one match. It builds that activity with the resolved intent
 * and waits on the StandIn server. It then saves a PNG of the screen and checks that the guide
 * pager is shown with three pages. saveScreen lays out the decor view at its current size, or
 * 480×800 when it has none yet, and draws it into a bitmap; NATIVE graphics mode makes that
 * drawing produce real pixels.
 */
package com.zalneno.dcone.engineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The README's start command: starts the launcher activity as Android's launcher would (MAIN/LAUNCHER
 * resolved from the manifest), with dcone.server pointing at a stand-in server, and saves a PNG of its screen
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsTheGuide() throws Exception {
        try (StandIn server = new StandIn()) {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
            // Exactly one match is required; two launcher activities would leave the choice of
            // which to start unclear.
            assertEquals(1, found.size());
            launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
            // The class is loaded by the resolved name, so the test starts whatever the manifest
            // declares rather than a hard-coded class.
            Activity activity = Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launch)
                    .setup().get();
            server.idle();
            saveScreen(activity, "launcher");
            assertEquals("com.zalneno.dcone.engineer.activity.GuideActivity", activity.getClass().getName());
            ViewPager guide = activity.findViewById(R.id.fragment_guide_vp);
            assertTrue(guide.isShown());
            assertEquals(3, guide.getAdapter().getCount());
        }
    }

    static void saveScreen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view that has not been laid out reports zero size, so 480×800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480, height = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory the tests run in.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
