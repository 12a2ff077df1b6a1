/*
 * Tests the company's qualification paperwork reached from the service management screen: the
 * three licence statuses with a business-licence upload, the company certificate list with adding
 * a certificate, and the engineer certificate list with adding a certificate held by two people.
 * Each test opens the service page through ServiceManageTest.open and then overrides the
 * enterpriseInfo reply for the next screen. It follows started intents with the BillListTest
 * helpers and reads the last request the server saw to check the saved fields. Photo uploads go
 * through the key registered by MineStart.qiniu, and the save replies are registered before the
 * commit that sends them.
 */
package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import static com.zalneno.dcone.engineer.activity.mine.bill.BillListTest.last;
import static com.zalneno.dcone.engineer.activity.mine.bill.BillListTest.next;
import static com.zalneno.dcone.engineer.activity.mine.bill.BillListTest.row;
import static com.zalneno.dcone.engineer.activity.mine.bill.BillListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.activity.mine.AbsPhotoUploadActivity;
import com.zalneno.dcone.engineer.activity.mine.MineStart;
import com.zalneno.dcone.engineer.activity.mine.certificate.CertificateDetailActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The company's licences (信息完善 → 审核状态), its certificates (企业资质) and its engineers' (工程师资质). */
@RunWith(RobolectricTestRunner.class)
public class CompanyCertTest {

    /**
     * Company data for the licence and certificate screens. The three licence statuses are "0",
     * "2" and "3"; the two certificates are status "1" and status "2" with a reason. The tests
     * below only pin the business-licence row ("0" shows 未上传) and the taxpayer row ("3" shows
     * 审核失败).
     */
    static final String COMPANY = "{\"result\":\"success\",\"body\":{\"businessLicenceAuditStatus\":\"0\","
            + "\"taxRegistrationAuditStatus\":\"2\",\"taxpayerAuditStatus\":\"3\",\"companyCertificate\":["
            + "{\"cfName\":\"ISO9001\",\"auditStatus\":\"1\"},{\"cfName\":\"安防资质\",\"auditStatus\":\"2\",\"reason\":\"模糊\"}]}}";

    @Test
    public void businessLicenceIsUploaded() throws Exception {
        try (StandIn server = new StandIn()) {
            Activity manage = ServiceManageTest.open(server);
            // Registered after open, which already served ServiceManageTest.COMPANY to the manage
            // screen. The licence screen's own fetch must then receive these statuses instead of
            // the all-"1" ones.
            server.reply("/server/enterprise/enterpriseInfo", COMPANY);
            manage.findViewById(R.id.activity_servicemanage_company_isApproveRl).performClick();
            Activity keys = next(manage, UploadCompanyKeyActivity.class);
            server.idle();
            assertEquals("未上传", text(keys, R.id.activity_uploadcompanykey_businessLicenceState));
            // The taxpayer row reads 审核失败 while its status in COMPANY is "3", so that row's label
            // mapping is not the same as the certificate lists' "2".
            assertEquals("审核失败", text(keys, R.id.activity_uploadcompanykey_taxpayerQualificationState));

            keys.findViewById(R.id.activity_uploadcompanykey_businessLicenceNameRl).performClick();
            Activity detail = next(keys, CertificateDetailActivity.class);
            assertEquals("未上传", text(detail, R.id.activity_certificate_detail_statedetailTv));
            detail.findViewById(R.id.activity_certificate_detail_commitRl).performClick();
            AbsPhotoUploadActivity upload = next(detail, UploadCompanyPhotoActivity.class);
            assertEquals("公司营业执照", text(upload, R.id.activity_upload_company_photo_nameTv));
            // An upload screen with no photo must refuse to commit and show the 请上传证书照片 toast.
            upload.findViewById(R.id.activity_upload_company_photo_commitBtn).performClick();
            assertEquals("请上传证书照片", ShadowToast.getTextOfLatestToast());

            // The Qiniu key and the save reply are registered only after the empty commit. That
            // check can therefore not have reached the server.
            MineStart.qiniu(server, "licence-key");
            server.reply("/server/enterprise/saveEnterprise", "{\"result\":\"success\"}");
            upload.findViewById(R.id.activity_upload_company_photo_img).performClick();
            MineStart.pickFromAlbum(upload, upload.popview);
            server.idleUntil(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
            upload.findViewById(R.id.activity_upload_company_photo_commitBtn).performClick();
            server.idleUntil(() -> upload.isFinishing());
            String saved = last(server);
            // The saved body must contain the uploaded key under businessLicence, and last(server)
            // must be the saveEnterprise call.
            assertTrue(saved, saved.contains("saveEnterprise") && saved.contains("\"businessLicence\":\"licence-key\""));
            // Once saved, the business-licence status kept in ShareUtils becomes "2", whatever the
            // server returned for it before.
            assertEquals("2", ShareUtils.getString(upload, Global.BUSINESSLICENCEAUDITSTATUS, null));
            assertTrue(keys.isFinishing() && detail.isFinishing());
            // The key and detail screens are finished and a new UploadCompanyKeyActivity is
            // started, so the statuses are fetched again from scratch.
            assertEquals(UploadCompanyKeyActivity.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void certificateIsAdded() throws Exception {
        try (StandIn server = new StandIn()) {
            Activity manage = ServiceManageTest.open(server);
            server.reply("/server/enterprise/enterpriseInfo", COMPANY);
            manage.findViewById(R.id.activity_servicemanage_company_patentRl).performClick();
            // The certificate screen is built by hand from the intent the manage screen started,
            // and setup() runs it through create, start and resume.
            Intent intent = shadowOf(manage).getNextStartedActivity();
            Activity certs = Robolectric.buildActivity(CompanyIntelligenceActivity.class, intent).setup().get();
            server.idle();
            RecyclerView list = certs.findViewById(R.id.activity_company_intelligence_recycler);
            // Row 1 is the second certificate in COMPANY: the status "2" one, labelled 审核失败.
            View failed = row(list, 1);
            assertEquals("安防资质", text(failed, R.id.item_card_intel_name));
            assertEquals("审核失败", text(failed, R.id.item_card_intel_state));

            certs.findViewById(R.id.activity_company_intel_addCard).performClick();
            AbsPhotoUploadActivity add = next(certs, UploadCompanyActivity.class);
            ((EditText) add.findViewById(R.id.activity_upload_company_nameEt)).setText("CMMI3");
            MineStart.qiniu(server, "cert-key");
            server.reply("/server/enterprise/saveCompanyCertificate", "{\"result\":\"success\"}");
            add.findViewById(R.id.activity_upload_company_photoImg).performClick();
            MineStart.pickFromAlbum(add, add.popview);
            server.idleUntil(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
            add.findViewById(R.id.activity_upload_company_commitBtn).performClick();
            server.idleUntil(() -> add.isFinishing());
            String saved = last(server);
            // The save must carry the typed name, the uploaded key and departmentId "d1" from the
            // sign-in done by open.
            assertTrue(saved, saved.contains("saveCompanyCertificate") && saved.contains("\"cfName\":\"CMMI3\"")
                    && saved.contains("\"cfPhoto\":\"cert-key\"") && saved.contains("\"departmentId\":\"d1\""));
            assertTrue(certs.isFinishing());
            // As with the licence upload, the old list is finished and a new
            // CompanyIntelligenceActivity replaces it.
            assertEquals(CompanyIntelligenceActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        }
    }


    @Test
    public void certificateWithTwoHoldersIsAdded() throws Exception {
        try (StandIn server = new StandIn()) {
            Activity manage = ServiceManageTest.open(server);
            // The engineer certificate list gets one certificate with personNumber 3 and status
            // "1".
            server.reply("/server/enterprise/enterpriseInfo", "{\"result\":\"success\",\"body\":{\"companyEngneerCertificateList\":["
                    + "{\"cfName\":\"CCIE\",\"personNumber\":3,\"auditStatus\":\"1\"}]}}");
            manage.findViewById(R.id.activity_servicemanage_company_gcsIntelligenceRl).performClick();
            Activity list = next(manage, GcsIntelinfoActivity.class);
            server.idle();
            View first = row((RecyclerView) list.findViewById(R.id.activity_gcsintel_info_recycler), 0);
            assertEquals("CCIE", text(first, R.id.item_gcsintel_info_CardnameTv));
            assertEquals("已审核", text(first, R.id.item_gcsintel_info_stateTv));

            list.findViewById(R.id.activity_gcsintel_info_addCard).performClick();
            AbsBaseActivity add = next(list, UploadgcsIntelActivity.class);
            ((EditText) add.findViewById(R.id.activity_uploadgcsintel_nameEd)).setText("CCNP");
            ((EditText) add.findViewById(R.id.activity_uploadgcsintel_haveEd)).setText("2");
            // With "2" holders typed in and no photos picked, commit must be refused with the
            // mismatch toast. The photo count has to equal the holder count: 0 ≠ 2 here.
            add.findViewById(R.id.activity_uploadgcsintel_commitBtn).performClick();
            assertEquals("证书数量和人数不匹配,请检查", ShadowToast.getTextOfLatestToast());

            // two photos from the album, each to Qiniu
            MineStart.qiniu(server, "cert-key");
            server.reply("/server/enterprise/saveCompanyEngineerCetificate", "{\"result\":\"success\"}");
            // Read access to external storage is granted before the album is opened, so the photo
            // pick is not held up by a permission request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            // The image button must be laid out and visible, with a height above zero, before it
            // is clicked.
            assertTrue(add.findViewById(R.id.activity_uploadgcsintel_img).isShown() && add.findViewById(R.id.activity_uploadgcsintel_img).getHeight() > 0);
            add.findViewById(R.id.activity_uploadgcsintel_img).performClick();
            add.popview.findViewById(R.id.pop_photo_goalbum).performClick();
            ShadowActivity.IntentForResult album = shadowOf(add).getNextStartedActivityForResult();
            ArrayList<String> photos = new ArrayList<>();
            // Two real 40×30 JPEG files are written at quality 90 into the cache dir. Their paths
            // are what the screen later reads and uploads.
            for (String name : new String[]{"a.jpg", "b.jpg"}) {
                File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                photos.add(photo.getPath());
            }
            // The album result is delivered as an OK result whose "select_result" extra lists both
            // paths, as the screen expects from the picker.
            shadowOf(add).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));
            RecyclerView images = add.findViewById(R.id.activity_uploadgcsintel_recycler);
            // Each picked photo becomes one item in the image list once both are loaded; the wait
            // ends at two.
            server.idleUntil(() -> images.getAdapter().getItemCount() == 2);
            assertEquals(2, images.getAdapter().getItemCount());

            add.findViewById(R.id.activity_uploadgcsintel_commitBtn).performClick();
            server.idleUntil(() -> add.isFinishing());
            String saved = last(server);
            // Both uploads got the same registered key, so cfPhoto joins the keys with a comma
            // into "cert-key,cert-key". The holder count is sent as the string "2".
            assertTrue(saved, saved.contains("saveCompanyEngineerCetificate") && saved.contains("\"cfName\":\"CCNP\"")
                    && saved.contains("\"cfPhoto\":\"cert-key,cert-key\"") && saved.contains("\"personNumber\":\"2\"")
                    && saved.contains("\"departmentId\":\"d1\""));
            assertTrue(list.isFinishing());
            // The old list is finished and a fresh GcsIntelinfoActivity is started to show the new
            // certificate.
            assertEquals(GcsIntelinfoActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
