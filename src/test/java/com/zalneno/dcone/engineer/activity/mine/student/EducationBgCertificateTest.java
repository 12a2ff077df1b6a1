/*
 * Exercises the education background screen opened from the profile page. A StandIn server answers
 * the profile info, the save call and the picture download URL. One test fills in a new
 * background, sets the degree and dates on the wheels, uploads a graduation certificate and checks
 * the saved JSON. The other starts from a rejected record, goes through the certificate detail to
 * a new upload and saves a changed start month. Both tests start through openProfile and read
 * their fields with text.
 */
package com.zalneno.dcone.engineer.activity.mine.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.mine.MineStart;
import com.zalneno.dcone.engineer.activity.mine.PersonInformationActivity;
import com.zalneno.dcone.engineer.activity.mine.certificate.CertificateDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Education background and student certificate, from the profile's 教育背景 row. */
@RunWith(RobolectricTestRunner.class)
public class EducationBgCertificateTest {

    /**
     * The replies are registered before the profile starts, so its info request already has an
     * answer. The qiniu call passes cert-k, the key that the save later reports as imageId.
     */
    private static PersonInformationActivity openProfile(StandIn server, String info) throws Exception {
        server.reply("/engineer/info", info).reply("/engineer/saveEduBackground", "{\"result\":\"success\",\"message\":\"保存成功\"}")
                .reply("/server/picture/downloadUrl", "{\"result\":\"success\",\"body\":\"http://img/x.jpg\"}");
        MineStart.qiniu(server, "cert-k");
        MineStart.signIn(null);
        PersonInformationActivity profile = MineStart.start(MineStart.fromMe(R.id.personInformation));
        // Waiting for a non-empty engineer name shows that the info reply has been applied, so the
        // education row carries its data before it is clicked.
        server.idleUntil(() -> ((TextView) profile.findViewById(R.id.engineerName)).getText().length() > 0);
        return profile;
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is absent from the activity's layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newBackgroundWithGraduationCertificateIsSaved() throws Exception {
        try (StandIn server = new StandIn()) {
            // The pattern removes the eduBackground object, with its leading comma, from INFO, so
            // the screen opens empty. Because [^}]* stops at the first closing brace, this works
            // only while that object holds no nested object.
            PersonInformationActivity profile = openProfile(server, MineStart.INFO.replaceAll(",\"eduBackground\":\\{[^}]*\\}", ""));
            profile.findViewById(R.id.activity_person_information_educationbg).performClick();
            EducationBgActivity edu = MineStart.start(MineStart.next(profile));
            ((TextView) edu.findViewById(R.id.activity_education_bg_nameEd)).setText("某大学");
            edu.findViewById(R.id.activity_education_bg_bgRl).performClick();
            // The argument 2 on the degree wheel leads to 本科, as the assert below checks.
            MineStart.wheels(2);
            edu.findViewById(R.id.activity_education_bg_beginRl).performClick();
            // Year 2010 and month 9 give the start text 2010-09, which the save sends as
            // 2010-09-01 00:00:00. The end pair 2014 and 6 is sent as 2014-06-30 23:59:59, the
            // last second of that month.
            MineStart.wheels(2010, 9);
            edu.findViewById(R.id.activity_education_bg_endRl).performClick();
            MineStart.wheels(2014, 6);
            ((TextView) edu.findViewById(R.id.activity_education_bg_majorTv)).setText("计算机");
            assertEquals("本科", text(edu, R.id.activity_education_bg_bgTv));
            assertEquals("2010-09", text(edu, R.id.activity_education_bg_beginTv));

            // A positive height shows the certificate row is laid out and visible at this point,
            // before it is clicked.
            assertTrue(edu.findViewById(R.id.activity_education_bg_endbookRl).getHeight() > 0);
            edu.findViewById(R.id.activity_education_bg_endbookRl).performClick();
            // The row starts the upload screen for a result, so its intent is taken from the
            // for-result queue and later fed back through receiveResult.
            ShadowActivity.IntentForResult toUp = shadowOf(edu).getNextStartedActivityForResult();
            assertEquals(UpStudentCertificateActivity.class.getName(), toUp.intent.getComponent().getClassName());
            UpStudentCertificateActivity up = MineStart.start(toUp.intent);
            up.findViewById(R.id.activity_up_student_certificate_takeZhengshuPhoto).performClick();
            // Picking from the album starts an upload. The test waits for the 图片上传成功 toast before
            // submitting, so the submit has an uploaded key to send.
            MineStart.pickFromAlbum(up, up.popview);
            server.idleUntil(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
            up.findViewById(R.id.activity_up_student_certificate_submitImageCer).performClick();
            // The upload screen ends with UP_RESULT_CODE. Handing that code and its result intent
            // back to the education screen is what turns the certificate status to 审核中.
            assertEquals(UpStudentCertificateActivity.UP_RESULT_CODE, shadowOf(up).getResultCode());
            shadowOf(edu).receiveResult(toUp.intent, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
            assertEquals("审核中", text(edu, R.id.activity_education_bg_endbookTv));

            // Saving from the menu text posts the form. The JSON must hold the school, the degree,
            // both dates widened to full times, the cert-k image key, the certificate name 毕业证 and
            // status 0, and the screen must then finish.
            edu.findViewById(R.id.menu_flowTv).performClick();
            server.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
            String save = MineStart.request(server, "/engineer/saveEduBackground");
            assertTrue(save, save.contains("\"schoolName\":\"某大学\"") && save.contains("\"degree\":\"本科\"")
                    && save.contains("\"entranceTime\":\"2010-09-01 00:00:00\"") && save.contains("\"graduationTime\":\"2014-06-30 23:59:59\"")
                    && save.contains("\"imageId\":\"cert-k\"") && save.contains("\"certificateName\":\"毕业证\"") && save.contains("\"status\":\"0\""));
            assertTrue(edu.isFinishing());
        }
    }

    /** A rejected record: its certificate detail leads to a new upload, and a changed start month is what gets saved. */
    @Test
    public void rejectedCertificateIsUploadedAgainAndTheChangedStartMonthSaved() throws Exception {
        try (StandIn server = new StandIn()) {
            // INFO is edited into a failed record: headerName becomes 审核失败 with the reason 照片模糊
            // and the certificate 毕业证, and status 1 becomes 2. If either target text is absent
            // from INFO, replace leaves the string unchanged.
            PersonInformationActivity profile = openProfile(server, MineStart.INFO
                    .replace("\"headerName\":\"本科\"", "\"headerName\":\"审核失败\",\"eduReason\":\"照片模糊\",\"certificateName\":\"毕业证\"")
                    .replace("\"status\":1", "\"status\":2"));
            profile.findViewById(R.id.activity_person_information_educationbg).performClick();
            EducationBgActivity edu = MineStart.start(MineStart.next(profile));
            assertEquals("审核失败", text(edu, R.id.activity_education_bg_endbookTv));
            edu.findViewById(R.id.activity_education_bg_endbookRl).performClick();
            // On a failed record, the certificate row opens the detail screen for a result rather
            // than the upload screen. The detail shows the rejection reason inside parentheses.
            CertificateDetailActivity detail = MineStart.start(shadowOf(edu).getNextStartedActivityForResult().intent);
            assertEquals("审核失败", text(detail, R.id.activity_certificate_detail_statedetailTv));
            assertEquals("(照片模糊)", text(detail, R.id.activity_certificate_reason));
            detail.findViewById(R.id.activity_certificate_detail_commitRl).performClick();
            // The detail's commit row leads on to the upload screen, again started for a result.
            UpStudentCertificateActivity up = MineStart.start(shadowOf(detail).getNextStartedActivityForResult().intent);
            up.findViewById(R.id.activity_up_student_certificate_takeZhengshuPhoto).performClick();
            MineStart.pickFromAlbum(up, up.popview);
            server.idleUntil(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
            up.findViewById(R.id.activity_up_student_certificate_submitImageCer).performClick();
            // Submitting on this path finishes both the education screen and the detail screen.
            // The next screen started from the upload is a fresh EducationBgActivity that shows
            // the new 审核中 status.
            assertTrue(edu.isFinishing() && detail.isFinishing());

            EducationBgActivity again = MineStart.start(MineStart.next(up));
            assertEquals("审核中", text(again, R.id.activity_education_bg_endbookTv));
            again.findViewById(R.id.activity_education_bg_beginRl).performClick();
            MineStart.wheels(2011, 3);
            assertEquals("2011-03", text(again, R.id.activity_education_bg_beginTv));
            again.findViewById(R.id.menu_flowTv).performClick();
            // Unlike the new record, saving a changed record goes through a confirmation dialog,
            // and the save is sent after its positive button is pressed.
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            server.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
            String save = MineStart.request(server, "/engineer/saveEduBackground");
            // Only the new start month and the new key are checked. March 2011 is sent as
            // 2011-03-01 00:00:00.
            assertTrue(save, save.contains("\"entranceTime\":\"2011-03-01 00:00:00\"") && save.contains("\"imageId\":\"cert-k\""));
        }
    }
}
