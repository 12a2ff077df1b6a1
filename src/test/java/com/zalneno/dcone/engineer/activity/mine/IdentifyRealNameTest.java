/*
 * Walks real-name verification from the profile screen through the ID-number step to the two photo
 * uploads, against replies registered on a StandIn server. The info reply marks the engineer as
 * not yet verified, and the test waits until that flag is stored in preferences before tapping the
 * verify row. The number is validated before the upload screen opens, and both uploads must finish
 * before the save is sent. After the save, all three verification screens must be finishing.
 */
package com.zalneno.dcone.engineer.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Real-name verification from the profile's 身份认证 row. */
@RunWith(RobolectricTestRunner.class)
public class IdentifyRealNameTest {

    @Test
    public void idCardNumberAndBothPhotosAreSubmittedAndTheStepsClose() throws Exception {
        try (StandIn server = new StandIn()) {
            // Setting isRealname to "0" makes the engineer unverified, so the identify row leads
            // into the steps.
            server.reply("/engineer/info", MineStart.INFO.replace("\"isRealname\":\"1\"", "\"isRealname\":\"0\""));
            MineStart.qiniu(server, "card-k");
            server.reply("/engineer/save", MineStart.OK);
            MineStart.signIn(null);
            PersonInformationActivity info = MineStart.start(MineStart.fromMe(R.id.personInformation));
            // The stored IS_REAL_NAME shows the info reply has been applied before the row is
            // tapped.
            server.idleUntil(() -> "0".equals(ShareUtils.getString(info, Global.IS_REAL_NAME, null)));
            info.findViewById(R.id.inforIdentify).performClick();
            IdentifyActivity identify = MineStart.start(MineStart.next(info));
            identify.findViewById(R.id.IDcardItem).performClick();
            IdentifyThreeActivity three = MineStart.start(MineStart.next(identify));
            assertEquals("身份认证", ((TextView) three.findViewById(R.id.allTitleName)).getText().toString());
            // The name field comes prefilled with the signed-in full name.
            assertEquals("张三", ((TextView) three.findViewById(R.id.editName)).getText().toString());

            ((TextView) three.findViewById(R.id.pleaseInputIdentifyCardNum)).setText("11010119900101123");
            three.findViewById(R.id.nextStep).performClick();
            assertEquals("请先输入完整的身份证号码！", ShadowToast.getTextOfLatestToast());
            ((TextView) three.findViewById(R.id.pleaseInputIdentifyCardNum)).setText("11010119900101123X");
            three.findViewById(R.id.nextStep).performClick();
            Intent toUpload = MineStart.next(three);
            // The accepted number travels to the upload screen as an intent extra.
            assertEquals("11010119900101123X", toUpload.getStringExtra(Global.IDENTIFY_CARD_NUMBER));
            UploadActivity upload = MineStart.start(toUpload);

            upload.findViewById(R.id.activity_upload_frontImg).performClick();
            MineStart.pickFromAlbum(upload, upload.popview);
            server.idleUntil(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
            // With only the front photo uploaded, committing must ask for the back photo instead
            // of saving.
            upload.findViewById(R.id.activity_upload_commitBtn).performClick();
            assertEquals("请上传身份证反面照片", ShadowToast.getTextOfLatestToast());
            upload.findViewById(R.id.activity_upload_backImg).performClick();
            MineStart.pickFromAlbum(upload, upload.popview);
            server.idleUntil(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
            upload.findViewById(R.id.activity_upload_commitBtn).performClick();
            server.idleUntil(upload::isFinishing);

            String save = MineStart.request(server, "/engineer/save");
            assertTrue(save, save.contains("\"idNumber\":\"11010119900101123X\"") && save.contains("\"fullName\":\"张三\"")
                    && save.contains("\"idCardPicture\":\"card-k,card-k\""));
            // Saving closes the earlier steps too, not only the upload screen.
            assertTrue(identify.isFinishing() && three.isFinishing());
        }
    }
}
