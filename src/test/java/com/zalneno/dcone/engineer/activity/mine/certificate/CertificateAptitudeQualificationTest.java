/*
 * Tests the two qualification-certificate flows: an engineer's own certificates reached from the
 * profile, and a company's engineer certificates reached from its service page. Each test
 * registers canned JSON replies on a StandIn server, signs in through MineStart and walks the
 * screens one started intent at a time, building each next activity from the intent the previous
 * one started. The first test goes list → detail → resubmit form → photo upload → save. The second
 * only checks how one failed company certificate is rendered. The helpers row and text are shared
 * by both tests.
 */
package com.zalneno.dcone.engineer.activity.mine.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.mine.CertificateActivity;
import com.zalneno.dcone.engineer.activity.mine.MineStart;
import com.zalneno.dcone.engineer.activity.mine.PersonInformationActivity;
import com.zalneno.dcone.engineer.activity.mine.gcsteam.GcsIntelinfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Qualification certificates (the engineer's own from the profile; a company's from its service page). */
@RunWith(RobolectricTestRunner.class)
public class CertificateAptitudeQualificationTest {

    /**
     * Returns the row view at position. It first forces a measure and layout pass at a fixed
     * 480×800 size, because a RecyclerView creates and binds its children only during layout.
     * Without that pass findViewByPosition returns null for every position and the later text
     * lookups fail.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Reads the displayed text of a child view. A missing id ends in a NullPointerException and a
     * non-TextView view in a ClassCastException, so the test fails at the lookup itself.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void rejectedCertificateIsShownAndSubmittedAgain() throws Exception {
        try (StandIn server = new StandIn()) {
            // Three replies are registered: the profile data, two certificates (status "1" and
            // status "2" with a reason), and an OK for the save. All of them must be in place
            // before any screen starts, since the screens fetch as soon as they are created.
            server.reply("/engineer/info", MineStart.INFO)
                    .reply("/engineer/getCertificate", "{\"result\":\"success\",\"body\":[{\"cfName\":\"CCNA\",\"auditStatus\":\"1\"},"
                            + "{\"cfName\":\"PMP\",\"auditStatus\":\"2\",\"reason\":\"已过期\"}]}")
                    .reply("/engineer/saveCertificate", MineStart.OK);
            MineStart.qiniu(server, "cf-k");
            MineStart.signIn(null);
            PersonInformationActivity profile = MineStart.start(MineStart.fromMe(R.id.personInformation));
            server.idle();
            profile.findViewById(R.id.inforCertificate).performClick();
            CertificateAptitudeActivity list = MineStart.start(MineStart.next(profile));
            RecyclerView recycler = list.findViewById(R.id.activity_certificate_aptitude_recycler);
            // The adapter can still be null until the certificate list has been fetched, so it is
            // null-checked before its count. The wait ends only once both certificates from the
            // reply are bound.
            server.idleUntil(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == 2);
            // Status "1" is expected to be labelled 已审核 and status "2" 审核失败, which pins the
            // status-to-label mapping for the engineer's list.
            assertEquals("已审核", text(row(recycler, 0), R.id.item_certificate_aptitude_doingTv));
            View rejected = row(recycler, 1);
            assertEquals("审核失败", text(rejected, R.id.item_certificate_aptitude_doingTv));

            rejected.findViewById(R.id.item_certificate_aptitude).performClick();
            CertificateDetailActivity detail = MineStart.start(MineStart.next(list));
            assertEquals("PMP", text(detail.getWindow().getDecorView(), R.id.activity_certificate_detail_namedetailTv));
            // The reason comes back as 已过期 and is expected wrapped in parentheses, so the detail
            // screen adds the brackets itself.
            assertEquals("(已过期)", text(detail.getWindow().getDecorView(), R.id.activity_certificate_reason));
            detail.findViewById(R.id.activity_certificate_detail_commitRl).performClick();
            CertificateActivity add = MineStart.start(MineStart.next(detail));
            assertEquals("PMP", text(add.getWindow().getDecorView(), R.id.activity_certificate_nameEt));
            // Committing before any photo is picked must stop at the 请上传证书照片 toast without sending
            // a save request.
            add.findViewById(R.id.activity_certificate_commitBtn).performClick();
            assertEquals("请上传证书照片", ShadowToast.getTextOfLatestToast());
            add.findViewById(R.id.activity_certificate_photoImg).performClick();
            MineStart.pickFromAlbum(add, add.popview);
            // Picking from the album triggers an upload; the wait ends on the success toast, so
            // commit is pressed only after the photo key is known.
            server.idleUntil(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
            add.findViewById(R.id.activity_certificate_commitBtn).performClick();
            server.idleUntil(add::isFinishing);

            String save = MineStart.request(server, "/engineer/saveCertificate");
            // The save body must carry the name carried over from the detail screen, the key
            // "cf-k" registered by MineStart.qiniu, and userId "u7" from the sign-in. The body is
            // the assertion message, so a failure prints it.
            assertTrue(save, save.contains("\"cfName\":\"PMP\"") && save.contains("\"cfPhoto\":\"cf-k\"") && save.contains("\"userId\":\"u7\""));
            assertTrue(list.isFinishing() && detail.isFinishing());
            // After saving, the list and the detail screen are finished and a fresh
            // CertificateAptitudeActivity is started. The list therefore reappears by being
            // recreated, not resumed.
            assertEquals(CertificateAptitudeActivity.class.getName(), MineStart.next(add).getComponent().getClassName());
        }
    }

    @Test
    public void companyCertificateDetailShowsItsStateAndPhotos() throws Exception {
        try (StandIn server = new StandIn()) {
            // One company engineer certificate with status "2", personNumber 3, a reason and two
            // photo keys joined by a comma ("p1,p2").
            server.reply("/server/enterprise/enterpriseInfo", "{\"result\":\"success\",\"body\":{\"companyEngneerCertificateList\":["
                    + "{\"cfName\":\"华为认证\",\"auditStatus\":\"2\",\"personNumber\":3,\"reason\":\"人数不符\",\"cfPhotoUrl\":\"p1,p2\"}]}}");
            MineStart.signIn("1001");
            GcsIntelinfoActivity info = MineStart.start(new Intent(RuntimeEnvironment.getApplication(), GcsIntelinfoActivity.class));
            RecyclerView recycler = info.findViewById(R.id.activity_gcsintel_info_recycler);
            server.idleUntil(() -> recycler.getAdapter().getItemCount() == 1);
            row(recycler, 0).findViewById(R.id.item_gcsintel_infoLl).performClick();
            GcsIntelDetailActivity detail = MineStart.start(MineStart.next(info));
            View root = detail.getWindow().getDecorView();
            assertEquals("华为认证", text(root, R.id.activity_gcsinteldetail_nameEd));
            assertEquals("3", text(root, R.id.activity_gcsinteldetail_haveEd));
            assertEquals("审核失败", text(root, R.id.activity_gcsinteldetail_detail_statedetailTv));
            assertEquals("人数不符", text(root, R.id.activity_gcsinteldetail_reason));
            // The photo list must hold two items, one for each comma-separated key in cfPhotoUrl.
            assertEquals(2, ((RecyclerView) detail.findViewById(R.id.activity_gcsinteldetailRecycler)).getAdapter().getItemCount());
            // With status "2" the detail screen keeps its commit row visible, so a failed
            // certificate can be resubmitted.
            assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_gcsinteldetail_commitRl).getVisibility());
        }
    }
}
