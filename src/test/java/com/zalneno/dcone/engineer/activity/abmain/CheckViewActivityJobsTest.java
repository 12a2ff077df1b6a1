/*
 * Builds the intent a photo-grid tap sends and checks that CheckViewActivity pages through the
 * photos full screen. That intent holds a map from position to PNG path under "bytelist" and a
 * start position. One dot is shown per photo, the current page's dot uses lunpo_dangqian, and
 * swiping keeps the dots and the pager's children in step. A tap on a photo finishes the activity.
 * png writes real image files to the cache directory, so the activity decodes actual bitmaps.
 */
package com.zalneno.dcone.engineer.activity.abmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalneno.dcone.engineer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Viewing a team's qualification photos full screen: pages, the dot of the page shown, a tap closes. */
@RunWith(RobolectricTestRunner.class)
public class CheckViewActivityJobsTest {

    /**
     * Writes an 8×8 PNG filled with the colour and returns its path; the colour is in the file
     * name, so each colour gets its own file.
     */
    static String png(int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + color + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /**
     * Returns the resource id the dot's drawable was created from: lunpo_dangqian for the current
     * page, lunpo for the others.
     */
    private static int dot(LinearLayout dots, int i) {
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void photosPageWithTheCurrentDotAndATapCloses() throws IOException {
        // The intent GcsIntelDetailAdapter builds when a photo of the grid is tapped.
        Map<Integer, String> photos = new HashMap<>();
        for (int i = 0; i < 4; i++) {
            // Colours are distinct per index: i=0 gives 0xFF000000 and i=1 gives 0xFF402010, so
            // four separate files are written.
            photos.put(i, png(0xFF000000 | (i * 0x402010)));
        }
        Bundle bundle = new Bundle();
        // A HashMap is Serializable, and the cast only fits putSerializable's parameter type.
        bundle.putSerializable("bytelist", (Serializable) photos);
        // Start at position 0, so dot 0 is expected to be the current one.
        bundle.putInt("position", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckViewActivity.class).putExtras(bundle);
        CheckViewActivity viewer = Robolectric.buildActivity(CheckViewActivity.class, intent).setup().get();

        ViewPager pager = viewer.findViewById(R.id.activity_view_pager);
        LinearLayout dots = viewer.findViewById(R.id.discover_point);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertEquals(R.mipmap.lunpo_dangqian, dot(dots, 0));
        assertEquals(R.mipmap.lunpo, dot(dots, 1));

        // Swiping to the last photo and back leaves only the pages around the one shown.
        for (int page : new int[]{1, 2, 3, 2, 1, 0}) {
            // Switching without animation and then idling the main looper lets the page-change
            // callbacks run before the next step.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(R.mipmap.lunpo_dangqian, dot(dots, 0));
        assertEquals(R.mipmap.lunpo, dot(dots, 3));
        // Back on page 0, ViewPager's default offscreen limit of one keeps at most pages 0 and 1
        // as children.
        assertTrue(String.valueOf(pager.getChildCount()), pager.getChildCount() <= 2);

        // The first child holds a decoded bitmap, which shows the file path was read.
        View photo = pager.getChildAt(0).findViewById(R.id.item_checkview_img);
        assertTrue(((BitmapDrawable) ((ImageView) photo).getDrawable()).getBitmap() != null);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling 500 ms gives any delayed click handling time to run before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(viewer.isFinishing());
    }
}
