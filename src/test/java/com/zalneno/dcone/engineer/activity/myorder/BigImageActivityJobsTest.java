/*
 * Starts the full-size photo screen with a PNG passed as serialized bytes. The test checks that
 * the image view shows a bitmap of the same 40 by 30 size, and that the close button finishes the
 * screen.
 */
package com.zalneno.dcone.engineer.activity.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.zalneno.dcone.engineer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

/** Viewing a feedback photo full size (the intent AdviceAdapter builds), closed by its button. */
@RunWith(RobolectricTestRunner.class)
public class BigImageActivityJobsTest {

    @Test
    public void photoShowsFullSizeAndTheButtonCloses() {
        // A 40 by 30 bitmap filled with one colour is compressed to PNG at quality 100. PNG is
        // lossless, so the decoded size must stay 40 by 30.
        Bitmap sent = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        sent.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sent.compress(Bitmap.CompressFormat.PNG, 100, out);
        Bundle bundle = new Bundle();
        // The key imageUrl holds the PNG bytes themselves, stored as a Serializable, not a URL.
        bundle.putSerializable("imageUrl", out.toByteArray());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigImageActivity.class).putExtras(bundle);
        BigImageActivity big = Robolectric.buildActivity(BigImageActivity.class, intent).setup().get();

        // The casts fail if the image view holds anything other than a BitmapDrawable.
        Bitmap shown = ((BitmapDrawable) ((ImageView) big.findViewById(R.id.activity_big_image)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        big.findViewById(R.id.activity_big_image_finish).performClick();
        assertTrue(big.isFinishing());
    }
}
