/*
 * Tests the on-site photo screens against a StandIn server that answers the picture token, the
 * upload at /index and the two submit endpoints. replies must run before a screen starts, and
 * pickPhoto before each submit that needs a photo. One test uploads two arrival photos, removes
 * one and checks that a single start photo is posted. The other submits one result photo as a
 * sub-account engineer to the enterprise endpoint, with the engineer's employee id.
 */
package com.zalneno.dcone.engineer.activity.myorder;

import static com.zalneno.dcone.engineer.activity.myorder.MyOrderJobs.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Prove the work on site, arrival photos and service-result photos through Qiniu (answered by the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class GoInTakePhotoActivityTest {

    static void replies(StandIn server) throws Exception {
        // The upload token is ak:sign: followed by a URL-safe Base64 policy JSON holding a scope
        // and a deadline.
        String policy = Base64.getUrlEncoder().encodeToString("{\"scope\":\"dcone\",\"deadline\":4102444800}".getBytes(StandardCharsets.UTF_8));
        // /index answers every upload with the same key photo-k1, so both photos in a test share
        // that key.
        server.reply("/server/picture/token", "{\"result\":\"success\",\"body\":\"ak:sign:" + policy + "\"}")
                .reply("/index", "{\"key\":\"photo-k1\",\"hash\":\"h1\"}")
                .reply("/ticket/implement", "{\"result\":\"success\"}")
                .reply("/ticket/enterprise/implement", "{\"result\":\"success\"}");
        ShareUtils.setString(RuntimeEnvironment.getApplication(), "access_token", "tok");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Picks a photo from the album, as the user would, and waits for its upload. */
    static void pickPhoto(StandIn server, BaseActivity screen, int addButton) throws Exception {
        // The add button opens the popup held in popview. Its album entry starts a GET_CONTENT
        // request for a result.
        screen.findViewById(addButton).performClick();
        screen.popview.findViewById(R.id.pop_photo_goalbum).performClick();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // A real 40 by 30 JPEG is written to the cache directory, so the returned file URI points
        // at an image that can be read.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "site.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Clearing earlier toasts means the wait below ends only on this upload's toast. Without
        // the reset, the previous upload's toast would end the wait at once.
        ShadowToast.reset();
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The two screens word their success toasts differently, 上传图片成功！ and 图片上传成功！, but both
        // contain 上传, so one condition fits both.
        server.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("上传"));
    }

    @Test
    public void arrivalPhotosAreUploadedAndSubmitted() throws Exception {
        try (StandIn server = new StandIn()) {
            replies(server);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoInTakePhotoActivity.class).putExtra("ticketId", "t1");
            GoInTakePhotoActivity screen = Robolectric.buildActivity(GoInTakePhotoActivity.class, intent).setup().get();
            // Idling the main looper lets posted layout work run, so the add button has a width
            // before it is clicked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.findViewById(R.id.activity_go_in_take_photo_addImg).getWidth() > 0);
            screen.findViewById(R.id.signUpEvidence).performClick();
            // Submitting with no photo only shows a toast asking for at least one.
            assertEquals("请您至少上传一张照片", ShadowToast.getTextOfLatestToast());

            pickPhoto(server, screen, R.id.activity_go_in_take_photo_addImg);
            assertEquals("上传图片成功！", ShadowToast.getTextOfLatestToast());
            // The token is fetched with a GET carrying the stored token. The upload itself is the
            // latest request, a POST to the root path.
            assertTrue(server.requests().toString().contains("GET /server/picture/token access_token=tok"));
            assertTrue(last(server), last(server).startsWith("POST / "));
            pickPhoto(server, screen, R.id.activity_go_in_take_photo_addImg);
            RecyclerView grid = screen.findViewById(R.id.activity_go_in_take_photo_recycler);
            assertEquals(2, grid.getAdapter().getItemCount());

            // the second photo is taken back: only one key is sent
            grid.measure(0, 0);
            grid.layout(0, 0, 480, 200);
            grid.getChildAt(1).findViewById(R.id.item_goin_deleteimg).performClick();
            assertEquals(1, grid.getAdapter().getItemCount());
            screen.findViewById(R.id.signUpEvidence).performClick();
            server.idleUntil(screen::isFinishing);
            String submit = last(server);
            // Arrival photos go to /ticket/implement with photoCategory start and the uploaded key
            // photo-k1.
            assertTrue(submit, submit.startsWith("POST /ticket/implement access_token=tok"));
            assertTrue(submit, submit.contains("\"photoCategory\":\"start\"") && submit.contains("\"photoPath\":\"photo-k1\"")
                    && submit.contains("\"ticketId\":\"t1\""));
            // The arrival screen ends with result code 5, while the result screen below ends with
            // 25.
            assertEquals(5, shadowOf(screen).getResultCode());
        }
    }

    @Test
    public void serviceResultPhotosOfASubAccountEngineer() throws Exception {
        try (StandIn server = new StandIn()) {
            replies(server);
            // Role 2001 with employee id e9 sends the result screen's submit to the enterprise
            // endpoint and adds employeeId e9 to it.
            ShareUtils.setString(RuntimeEnvironment.getApplication(), "role", "2001");
            ShareUtils.setString(RuntimeEnvironment.getApplication(), "employeeId", "e9");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceResultActivity.class)
                    .putExtra("ticketId", "t1").putExtra("serviceType", "设备巡检服务");
            ServiceResultActivity screen = Robolectric.buildActivity(ServiceResultActivity.class, intent).setup().get();
            pickPhoto(server, screen, R.id.activity_service_result_addImg);
            // The result screen's success toast reads 图片上传成功！, worded differently from the arrival
            // screen's.
            assertEquals("图片上传成功！", ShadowToast.getTextOfLatestToast());
            screen.findViewById(R.id.signUpEvidence).performClick();
            server.idleUntil(screen::isFinishing);
            String submit = last(server);
            assertTrue(submit, submit.startsWith("POST /ticket/enterprise/implement access_token=tok"));
            // Result photos go with photoCategory end, in contrast to start for arrival photos.
            assertTrue(submit, submit.contains("\"photoCategory\":\"end\"") && submit.contains("\"employeeId\":\"e9\"")
                    && submit.contains("\"photoPath\":\"photo-k1\""));
            assertEquals(25, shadowOf(screen).getResultCode());
        }
    }
}
