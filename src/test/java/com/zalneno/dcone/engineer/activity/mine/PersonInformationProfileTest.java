/*
 * Drives the engineer profile screen under Robolectric against a StandIn server, which answers
 * each path with the JSON registered through reply and keeps the requests it gets. Each test
 * registers its replies, opens the profile through openProfile, acts on a view or a child screen,
 * waits with idleUntil for the asynchronous result, then checks the screen and the recorded
 * request body. Child screens are built from the intent the profile started, so a result only
 * travels back when a test hands it over, as the e-mail test does.
 */
package com.zalneno.dcone.engineer.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.View.LoginEditText;
import com.zalneno.dcone.engineer.activity.mine.student.AppraiseListActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Completing the engineer profile from the "me" tab's 个人信息 row (and the e-mail row of account and security). */
@RunWith(RobolectricTestRunner.class)
public class PersonInformationProfileTest {


    /**
     * Returns only once the info reply has reached the screen, so callers can read every profile
     * field straight away; replies for later calls such as /engineer/save go on the same server,
     * mostly registered before this is called.
     */
    static PersonInformationActivity openProfile(StandIn server) throws Exception {
        // The info reply is registered before signing in and starting the screen, so the fetch the
        // screen makes on start finds an answer.
        server.reply("/engineer/info", MineStart.INFO);
        MineStart.signIn(null);
        PersonInformationActivity info = MineStart.start(MineStart.fromMe(R.id.personInformation));
        // Waiting on the engineer name ties the return to the moment the info reply has been
        // applied, not to a fixed amount of idling.
        server.idleUntil(() -> text(info, R.id.engineerName).equals("张三"));
        return info;
    }

    /**
     * Casts the found view to TextView, so an id that is missing from the layout, or names another
     * kind of view, fails with an exception instead of returning text.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheServerInfoAndSavesPickedSexAndWorkYears() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/engineer/save", MineStart.OK);
            PersonInformationActivity info = openProfile(server);
            // These values are the screen's rendering of MineStart.INFO; the certificate text
            // keeps its trailing space, and the comparison is exact.
            assertEquals("男", text(info, R.id.inforSexTV));
            assertEquals("已认证", text(info, R.id.inforIdentifyTV));
            assertEquals("CCNA ", text(info, R.id.activity_person_information_inforTv));
            assertEquals("本科", text(info, R.id.activity_person_information_educationbgcontentTv));
            // Loading the info also writes IS_SKILL_SET into the shared preferences, read back
            // here through ShareUtils.
            assertEquals("0", ShareUtils.getString(info, Global.IS_SKILL_SET, null));

            info.findViewById(R.id.inforSex).performClick();
            MineStart.pick("女");
            // Waiting for the label first makes sure the pick has been applied before the recorded
            // save is read.
            server.idleUntil(() -> text(info, R.id.inforSexTV).equals("女"));
            // Picking 女 saves at once: the body sends sex "0" (the introduction test sees "1"
            // while 男 is still shown), keeps the loaded workLife "3年" and carries userId u7.
            String save = MineStart.request(server, "/engineer/save");
            assertTrue(save, save.contains("\"sex\":\"0\"") && save.contains("\"workLife\":\"3年\"") && save.contains("\"userId\":\"u7\""));

            // The work-years pick is only checked on its label; no save request is asserted for
            // it.
            info.findViewById(R.id.inforWorkYears).performClick();
            MineStart.pick("10年以上");
            server.idleUntil(() -> text(info, R.id.inforWorkYearsTV).equals("10年以上"));
            assertEquals("10年以上", text(info, R.id.inforWorkYearsTV));
        }
    }

    @Test
    public void avatarGoesUpThroughQiniuAndIsSavedWithTheNickname() throws Exception {
        try (StandIn server = new StandIn()) {
            // The upload reply is prepared with the key head-k1, and that key must reappear as
            // headPortrait in the nickname save.
            MineStart.qiniu(server, "head-k1");
            server.reply("/server/engineer/setNickNameAndPhoto", MineStart.OK);
            PersonInformationActivity info = openProfile(server);
            info.findViewById(R.id.pencilImage).performClick();
            // The pencil starts the head screen for a result with request code 101; that screen is
            // built from the captured intent, and its nickname field starts from the profile's
            // nickname.
            org.robolectric.shadows.ShadowActivity.IntentForResult toHead = shadowOf(info).getNextStartedActivityForResult();
            assertEquals(101, toHead.requestCode);
            HeadImageActivity head = MineStart.start(toHead.intent);
            assertEquals("小张", ((EditText) head.findViewById(R.id.inputYourNickName)).getText().toString());

            head.findViewById(R.id.headImageRL).performClick();
            // Choosing the album first asks for WRITE_EXTERNAL_STORAGE; the upload then runs and
            // is confirmed only through the toast, which is awaited before any request is checked.
            MineStart.pickFromAlbum(head, head.popview);
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(head).getLastRequestedPermission().requestedPermissions[0]);
            server.idleUntil(() -> "图片上传成功！".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("图片上传成功！", ShadowToast.getTextOfLatestToast());
            // The upload request is found by the root path and must be a POST.
            assertTrue(MineStart.request(server, "/").startsWith("POST"));

            ((EditText) head.findViewById(R.id.inputYourNickName)).setText("老张");
            // Submitting sends the nickname typed here with the uploaded key, finishes the screen
            // with result code 102 and stores the new nickname under Global.NICKNAME.
            head.findViewById(R.id.submitHeadImage).performClick();
            server.idleUntil(head::isFinishing);
            String save = MineStart.request(server, "/server/engineer/setNickNameAndPhoto");
            assertTrue(save, save.contains("\"headPortrait\":\"head-k1\"") && save.contains("\"nickName\":\"老张\""));
            assertEquals(102, shadowOf(head).getResultCode());
            assertEquals("老张", ShareUtils.getString(head, Global.NICKNAME, null));
        }
    }

    @Test
    public void introductionIsSavedWithSexAndWorkYears() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/engineer/save", MineStart.OK);
            PersonInformationActivity info = openProfile(server);
            // The introduction editor opens with the loaded text; its counter counts characters
            // against 200, so 网络与存储, five characters, shows 5/200.
            info.findViewById(R.id.inforTech).performClick();
            TecenologyIntroduceActivity tech = MineStart.start(MineStart.next(info));
            assertEquals("会修服务器", ((EditText) tech.findViewById(R.id.inputAbilityEdit)).getText().toString());
            ((EditText) tech.findViewById(R.id.inputAbilityEdit)).setText("网络与存储");
            assertEquals("5/200", text(tech, R.id.textWatcher));
            // In the editor the preview button saves: it posts the new introduction along with the
            // sex and workLife already on the profile, 男 going out as "1", and then closes the
            // editor.
            tech.findViewById(R.id.preview).performClick();
            server.idleUntil(tech::isFinishing);
            String save = MineStart.request(server, "/engineer/save");
            assertTrue(save, save.contains("\"introduction\":\"网络与存储\"") && save.contains("\"sex\":\"1\"") && save.contains("\"workLife\":\"3年\""));
        }
    }

    @Test
    public void boundEmailComesBackToTheProfile() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/server/user/bindingEmail", MineStart.OK);
            PersonInformationActivity info = openProfile(server);
            info.findViewById(R.id.inforEmail).performClick();
            Intent toEmail = MineStart.next(info);
            BindEmailActivity email = MineStart.start(toEmail);
            assertEquals("a@b.cn", ((LoginEditText) email.findViewById(R.id.inputYouEmail)).getTextString());
            ((LoginEditText) email.findViewById(R.id.inputYouEmail)).setTextString("new@b.cn");
            // Sending the code posts to the same bindingEmail path with type bindEmail, so the
            // code request and the bind request are told apart only by their bodies.
            email.findViewById(R.id.sendCode).performClick();
            server.idle();
            ((LoginEditText) email.findViewById(R.id.EmailCodeEdit)).setTextString("5678");
            email.findViewById(R.id.submitEmail).performClick();
            server.idleUntil(email::isFinishing);

            assertTrue(server.requests().stream().anyMatch(l -> l.contains("/server/user/bindingEmail") && l.contains("\"type\":\"bindEmail\"")));
            // The bind request is picked out by the typed code 5678 and must carry the new address
            // and userId u7.
            String bind = server.requests().stream().filter(l -> l.contains("\"code\":\"5678\"")).findFirst().orElse("");
            assertTrue(bind, bind.contains("/server/user/bindingEmail") && bind.contains("\"eMail\":\"new@b.cn\"") && bind.contains("\"userId\":\"u7\""));
            assertEquals(106, shadowOf(email).getResultCode());
            // The profile and the e-mail screen were built separately, so the result code 106 and
            // its intent are delivered to the profile by hand; only then does it show the new
            // address.
            shadowOf(info).receiveResult(toEmail, 106, shadowOf(email).getResultIntent());
            assertEquals("new@b.cn", text(info, R.id.inforEmailEdit));
        }
    }

    @Test
    public void publicCardShowsTheDetailAndOpensTheReviews() throws Exception {
        try (StandIn server = new StandIn()) {
            // This detail reply drives every card field checked below: the technique score gets 分
            // appended, the absent attitude score shows 暂无评分, levelNum 2 gives two star views and
            // the two certificates give two certificate views.
            server.reply("/server/engineer/detail", "{\"result\":\"success\",\"body\":{\"appellation\":\"张工\",\"jobNumber\":\"E100\","
                    + "\"workLife\":\"3年\",\"avgSpecialityScore\":\"4.5\",\"levelName\":\"DIAMOND\",\"levelNum\":\"2\",\"introduction\":\"会修服务器\","
                    + "\"goodNum\":\"8\",\"midNum\":\"1\",\"badNum\":\"0\",\"praiseRate\":\"0.9\",\"nickName\":\"小张\","
                    + "\"engineerCertificateList\":[{\"cfName\":\"CCNA\"},{\"cfName\":\"RHCE\"}]}}");
            PersonInformationActivity info = openProfile(server);
            info.findViewById(R.id.preview).performClick();
            PreviewActivity card = MineStart.start(MineStart.next(info));
            server.idleUntil(() -> text(card, R.id.activity_engineer_info_name).equals("张工"));
            assertEquals("E100", text(card, R.id.activity_engineer_info_job_id));
            assertEquals("4.5分", text(card, R.id.activity_preview_techniqueconTv));
            assertEquals("暂无评分", text(card, R.id.activity_preview_attitudeconTv));
            assertEquals(2, ((LinearLayout) card.findViewById(R.id.activity_engineer_info_level_ll_star)).getChildCount());
            assertEquals(2, ((LinearLayout) card.findViewById(R.id.activity_enginner_info_ll_cers)).getChildCount());
            assertEquals("昵称：小张", text(card, R.id.activity_engineer_info_nickname));

            // Tapping this row opens AppraiseListActivity, passing goodNum from the reply, 8, as
            // the hp extra.
            card.findViewById(R.id.activity_preview_hplRl).performClick();
            Intent reviews = MineStart.next(card);
            assertEquals(AppraiseListActivity.class.getName(), reviews.getComponent().getClassName());
            assertEquals("8", reviews.getStringExtra("hp"));
        }
    }

    @Test
    public void publicCardOfAnEngineerWithoutLevelOrPhoto() throws Exception {
        try (StandIn server = new StandIn()) {
            // With no level fields in the reply the star row stays empty, while the card still
            // fills in the name and the prefixed nickname.
            server.reply("/server/engineer/detail", "{\"result\":\"success\",\"body\":{\"appellation\":\"张工\",\"jobNumber\":\"E100\","
                    + "\"headPortrait\":\"\",\"nickName\":\"小张\"}}");
            PersonInformationActivity info = openProfile(server);
            info.findViewById(R.id.preview).performClick();
            PreviewActivity card = MineStart.start(MineStart.next(info));
            server.idleUntil(() -> text(card, R.id.activity_engineer_info_nickname).equals("昵称：小张"));
            assertEquals("张工", text(card, R.id.activity_engineer_info_name));
            assertEquals(0, ((LinearLayout) card.findViewById(R.id.activity_engineer_info_level_ll_star)).getChildCount());
        }
    }
}
