/*
 * Tests the company profile kept from the service management screen (date, staff count,
 * introduction, avatar and the preview page) and the sub-account screens that list, add, edit and
 * remove second-level engineers. The helper open registers the company reply, starts the service
 * page from the person center and waits for its fetch, and CompanyCertTest reuses it. Each check
 * reads the last request the StandIn server saw and matches JSON fragments, so the exact field
 * names and string values are part of what is tested. toast reads toast text whether or not the
 * toast carries its own TextView.
 */
package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import static com.zalneno.dcone.engineer.activity.mine.bill.BillListTest.fromPersonCenter;
import static com.zalneno.dcone.engineer.activity.mine.bill.BillListTest.last;
import static com.zalneno.dcone.engineer.activity.mine.bill.BillListTest.next;
import static com.zalneno.dcone.engineer.activity.mine.bill.BillListTest.row;
import static com.zalneno.dcone.engineer.activity.mine.bill.BillListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.mine.AbsPhotoUploadActivity;
import com.zalneno.dcone.engineer.activity.mine.MineStart;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Keep the company profile (个人中心 → 信息完善) and preview it; the sub-accounts (个人中心 → 二级账号管理). */
@RunWith(RobolectricTestRunner.class)
public class ServiceManageTest {

    /**
     * Company data with all three licence statuses "1". The date is a full "yyyy-MM-dd HH:mm:ss"
     * string, expectType holds one code and workArea is empty.
     */
    static final String COMPANY = "{\"result\":\"success\",\"body\":{\"establishmentDate\":\"2015-06-01 00:00:00\",\"staffNum\":\"30\","
            + "\"companyIntroduction\":\"擅长网络\",\"enterpriseEmail\":\"a@b.cn\",\"businessLicenceAuditStatus\":\"1\","
            + "\"taxRegistrationAuditStatus\":\"1\",\"taxpayerAuditStatus\":\"1\",\"expectType\":[\"01\"],\"workArea\":[]}}";

    /**
     * Opens the service page. It registers COMPANY, takes the intent started from the person
     * center item and checks that it targets ServiceManageActivity. It then builds that activity
     * through resume and idles the server so the enterpriseInfo fetch has landed before the
     * activity is returned. Callers that need other data for later screens register it after this
     * returns.
     */
    static Activity open(StandIn server) throws Exception {
        server.reply("/server/enterprise/enterpriseInfo", COMPANY);
        Intent intent = fromPersonCenter(server, R.id.fragment_person_center_service_it_manage);
        assertEquals(ServiceManageActivity.class.getName(), intent.getComponent().getClassName());
        Activity manage = Robolectric.buildActivity(ServiceManageActivity.class, intent).setup().get();
        server.idle();
        return manage;
    }

    @Test
    public void profileDateStaffAndIntroAreSaved() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/server/enterprise/saveEnterprise", "{\"result\":\"success\"}");
            Activity manage = open(server);
            assertEquals("云海公司", text(manage, R.id.activity_servicemanage_company_nameTv));
            // The stored date "2015-06-01 00:00:00" is shown cut down to year and month,
            // "2015-06".
            assertEquals("2015-06", text(manage, R.id.activity_servicemanage_company_beginTimeTv));
            // All three licence statuses are "1", and the combined approval line reads 已审核.
            assertEquals("已审核", text(manage, R.id.activity_servicemanage_company_isApproveTv));
            assertFalse(manage.findViewById(R.id.activity_servicemanage_commit_btn).isShown());
            // Loading the profile stores the taxpayer status ("1") in ShareUtils, apart from
            // showing it.
            assertEquals("1", ShareUtils.getString(manage, Global.TAXPAYERAUDITSTATUS, null));

            manage.findViewById(R.id.activity_servicemanage_company_beginTimeRl).performClick();
            // Choosing 2016 and month 3 on the wheels saves at once, without a commit. The date is
            // rebuilt as the first of the month at midnight, "2016-03-01 00:00:00", and the rest
            // of the profile (staffNum "30", departmentId "d1") is sent along with it.
            MineStart.wheels(2016, 3);
            server.idle();
            String saved = last(server);
            assertTrue(saved, saved.contains("saveEnterprise") && saved.contains("\"establishmentDate\":\"2016-03-01 00:00:00\"")
                    && saved.contains("\"staffNum\":\"30\"") && saved.contains("\"departmentId\":\"d1\""));
            // The screen shows the new month right after the save, in the same year-month form.
            assertEquals("2016-03", text(manage, R.id.activity_servicemanage_company_beginTimeTv));

            manage.findViewById(R.id.activity_servicemanage_company_gcsnumRl).performClick();
            Activity staff = next(manage, GcsTeamNumActivity.class);
            ((EditText) staff.findViewById(R.id.activity_gcsteam_numEt)).setText("35");
            staff.findViewById(R.id.menu_flowTv).performClick();
            server.idle();
            saved = last(server);
            // The staff screen sends the whole profile: the new count "35", the date changed on
            // the manage screen just before, and the unchanged introduction.
            assertTrue(saved, saved.contains("\"staffNum\":\"35\"") && saved.contains("\"establishmentDate\":\"2016-03-01 00:00:00\"")
                    && saved.contains("\"companyIntroduction\":\"擅长网络\""));
            assertTrue(staff.isFinishing());

            manage.findViewById(R.id.activity_servicemanage_company_gcsExperienceRl).performClick();
            Activity intro = next(manage, CompanyGcsExpActivity.class);
            assertEquals("擅长网络", text(intro, R.id.activity_companyacsexp_et));
            ((EditText) intro.findViewById(R.id.activity_companyacsexp_et)).setText("擅长网络与存储");
            intro.findViewById(R.id.menu_flowTv).performClick();
            server.idle();
            saved = last(server);
            // The introduction save still carries staffNum "30", not the "35" sent from the staff
            // screen. Each sub-screen's save starts from the manage screen's copy of the profile,
            // which the staff screen's save does not update.
            assertTrue(saved, saved.contains("\"companyIntroduction\":\"擅长网络与存储\"") && saved.contains("\"staffNum\":\"30\""));
            assertTrue(intro.isFinishing());
        }
    }

    @Test
    public void previewAndNewAvatar() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/server/enterprise/detail", "{\"result\":\"success\",\"body\":{\"enterpriseName\":\"云海公司\",\"staffNum\":\"30\","
                    + "\"establishmentDate\":\"2015-06-01 00:00:00\",\"levelName\":\"STAR\",\"levelNum\":\"3\",\"praiseRate\":\"97.05\","
                    + "\"avgSpecialityScore\":\"4.5\",\"companyIntroduction\":\"擅长网络\",\"companyCertificate\":[{\"cfName\":\"ISO9001\"}],"
                    + "\"companyEngneerCertificateList\":[{\"cfName\":\"CCNP\",\"personNumber\":4}]}}");
            Activity manage = open(server);
            manage.findViewById(R.id.menu_flowTv).performClick();
            Activity preview = next(manage, GTpreviewActivity.class);
            server.idle();
            // The preview fetch is keyed by employeeId "e1" from the sign-in, not by departmentId.
            assertTrue(last(server).contains("/server/enterprise/detail?employeeId=e1"));
            assertEquals("云海公司", text(preview, R.id.activity_enterprise_look_corpname));
            // praiseRate "97.05" is shown with a percent sign and avgSpecialityScore "4.5" with
            // the 分 suffix.
            assertEquals("97.05%", text(preview, R.id.activity_enterprise_look_all_order));
            assertEquals("4.5分", text(preview, R.id.activity_gtpreview_techniqueconTv));
            // levelNum "3" becomes three star views in the level row.
            assertEquals(3, ((LinearLayout) preview.findViewById(R.id.activity_enterprise_level_ll_star)).getChildCount());
            // Each engineer certificate line is the name, four tab characters, the holder count
            // and " 人".
            assertEquals("CCNP\t\t\t\t4 人", text(preview.findViewById(R.id.activity_enterprise_look_ll_engi_cers), R.id.textview_line_txt));

            // the avatar: pick a photo, it goes to Qiniu, its key is saved with the company
            MineStart.qiniu(server, "head-key");
            server.reply("/server/enterprise/saveEnterprise", "{\"result\":\"success\"}");
            manage.findViewById(R.id.headImage).performClick();
            AbsPhotoUploadActivity head = next(manage, HeadSelectorActivity.class);
            head.findViewById(R.id.activity_head_selector_chooseBtn).performClick();
            MineStart.pickFromAlbum(head, head.popview);
            // Choosing a photo uploads it and saves it with the company in one go; the head screen
            // finishes once the save is done.
            server.idleUntil(() -> head.isFinishing());
            String saved = last(server);
            assertTrue(saved, saved.contains("saveEnterprise") && saved.contains("\"headPortrait\":\"head-key\"") && saved.contains("\"departmentId\":\"d1\""));
            // The new avatar key is also stored in ShareUtils under HEADPORTRAIT.
            assertEquals("head-key", ShareUtils.getString(RuntimeEnvironment.getApplication(), Global.HEADPORTRAIT, null));
        }
    }


    /**
     * Returns the latest toast's text. If the toast's view is itself a TextView, that view's text
     * is used; otherwise the text recorded by ShadowToast is returned. The latest toast must
     * exist, or getView throws on null.
     */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void subAccountsAreListedAddedEditedAndRemoved() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/server/enterprise/getSecondEngineer", "{\"result\":\"success\",\"body\":[{\"loginName\":\"zhang\","
                    + "\"phonenumber\":\"13800000000\",\"fullName\":\"张三\",\"employeeId\":\"e7\"}]}");
            server.reply("/server/enterprise/addSecondEngineer", "{\"result\":\"success\"}");
            server.reply("/server/enterprise/editSecondEngineer", "{\"result\":\"success\"}");
            server.reply("/server/enterprise/removeSecondEngineer", "{\"result\":\"success\"}");
            Intent intent = fromPersonCenter(server, R.id.fragment_person_center_taccount_manage);
            assertEquals(TaccountManageActivity.class.getName(), intent.getComponent().getClassName());
            Activity accounts = Robolectric.buildActivity(TaccountManageActivity.class, intent).setup().get();
            server.idle();
            // The sub-account list is requested with departmentId "d1" and both pageIndex and
            // pageSize set to 0.
            assertTrue(last(server).contains("getSecondEngineer?departmentId=d1&pageIndex=0&pageSize=0"));
            View first = row((RecyclerView) accounts.findViewById(R.id.activity_taccount_manage_recycler), 0);
            // The login name "zhang" is listed with the company mark in front, "mkzhang"; the mark
            // comes from the sign-in done by fromPersonCenter.
            assertEquals("mkzhang", text(first, R.id.item_taccount_check_tnameTv));

            // add one: the password is checked, then sent hashed, the login name gets the company mark
            accounts.findViewById(R.id.activity_taccount_manage_tv).performClick();
            Activity add = next(accounts, AddTaccountActivity.class);
            // The add screen shows the mark on its own ("mk"), and the typed login name is
            // appended to it.
            assertEquals("mk", text(add, R.id.activtiy_add_taccount_companyTv));
            ((EditText) add.findViewById(R.id.activity_add_taccount_tnameEd)).setText("li");
            ((EditText) add.findViewById(R.id.activity_add_taccount_tpasswordEt)).setText("12345");
            ((EditText) add.findViewById(R.id.activity_add_taccount_tgcsNameEt)).setText("李四");
            ((EditText) add.findViewById(R.id.activity_add_taccount_tphoneNumEt)).setText("13800000001");
            add.findViewById(R.id.activity_servicemanage_commit_btn).performClick();
            // Five characters are refused; six are the minimum, and the next commit with "123456"
            // goes through.
            assertEquals("您没有填写密码或密码小于6位", toast());
            ((EditText) add.findViewById(R.id.activity_add_taccount_tpasswordEt)).setText("123456");
            add.findViewById(R.id.activity_servicemanage_commit_btn).performClick();
            server.idle();
            String added = last(server);
            // The sent login name is mark plus typed name ("mkli"). The password field holds the
            // 32-character hex value below instead of the typed text, and departmentId "d1" is
            // added.
            assertTrue(added, added.contains("addSecondEngineer") && added.contains("\"loginName\":\"mkli\"")
                    && added.contains("\"password\":\"e14fcd72fc01736928c70c08a0328de5\"") && added.contains("\"fullName\":\"李四\"")
                    && added.contains("\"phonenumber\":\"13800000001\"") && added.contains("\"departmentId\":\"d1\""));
            assertTrue(add.isFinishing());

            // edit the first: a new name, the password left empty is not sent
            assertTrue(first.findViewById(R.id.item_taccount_check_recycler).getHeight() > 0);
            first.findViewById(R.id.item_taccount_check_recycler).performClick();
            Intent check = shadowOf(accounts).getNextStartedActivity();
            Activity edit = Robolectric.buildActivity(CheckTaccountActivity.class, check).setup().get();
            // The edit screen shows the login name without the mark ("zhang") even though the list
            // showed "mkzhang".
            assertEquals("zhang", text(edit, R.id.activity_check_taccount_tnameEd));
            ((EditText) edit.findViewById(R.id.activity_check_taccount_tpasswordEt)).setText("abc");
            edit.findViewById(R.id.menu_flowTv).performClick();
            // Here a non-empty password under six characters is rejected. The empty one after it
            // is accepted.
            assertEquals("密码不得小于6位哦", ShadowToast.getTextOfLatestToast());
            ((EditText) edit.findViewById(R.id.activity_check_taccount_tpasswordEt)).setText("");
            ((EditText) edit.findViewById(R.id.activity_check_taccount_tgcsNameEt)).setText("张三丰");
            edit.findViewById(R.id.menu_flowTv).performClick();
            server.idle();
            String edited = last(server);
            assertTrue(edited, edited.contains("editSecondEngineer") && edited.contains("\"employeeId\":\"e7\"")
                    && edited.contains("\"fullName\":\"张三丰\"") && edited.contains("\"loginName\":\"mkzhang\""));
            // With the password field empty, no password key is sent at all.
            assertFalse(edited, edited.contains("password"));
            assertTrue(edit.isFinishing());

            // remove it, after a confirmation
            Activity remove = Robolectric.buildActivity(CheckTaccountActivity.class, check).setup().get();
            remove.findViewById(R.id.activity_check_taccount_remove).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // The main looper is run first so the dialog's click handler fires and queues the
            // request; only then can the server idle serve it.
            shadowOf(Looper.getMainLooper()).idle();
            server.idle();
            assertTrue(last(server).contains("removeSecondEngineer?employeeId=e7"));
            assertTrue(remove.isFinishing());
        }
    }

    @Test
    public void subAccountsOfACompanyWithoutAStoredMarkGoByTheirOwnNames() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/server/enterprise/getSecondEngineer", "{\"result\":\"success\",\"body\":[{\"loginName\":\"zhang\",\"employeeId\":\"e7\"}]}");
            server.reply("/server/enterprise/addSecondEngineer", "{\"result\":\"success\"}");
            Intent intent = fromPersonCenter(server, R.id.fragment_person_center_taccount_manage);
            // The mark is cleared after fromPersonCenter has signed in, and before the list screen
            // is built. The screen therefore starts with no stored mark.
            ShareUtils.setString(RuntimeEnvironment.getApplication(), Global.ENTERPRISEMARK, null);
            Activity accounts = Robolectric.buildActivity(TaccountManageActivity.class, intent).setup().get();
            server.idle();
            // With no mark, listed names are shown exactly as the server sent them.
            assertEquals("zhang", text(row((RecyclerView) accounts.findViewById(R.id.activity_taccount_manage_recycler), 0), R.id.item_taccount_check_tnameTv));

            accounts.findViewById(R.id.activity_taccount_manage_tv).performClick();
            Activity add = next(accounts, AddTaccountActivity.class);
            ((EditText) add.findViewById(R.id.activity_add_taccount_tnameEd)).setText("li");
            ((EditText) add.findViewById(R.id.activity_add_taccount_tpasswordEt)).setText("123456");
            ((EditText) add.findViewById(R.id.activity_add_taccount_tgcsNameEt)).setText("李四");
            ((EditText) add.findViewById(R.id.activity_add_taccount_tphoneNumEt)).setText("13800000001");
            add.findViewById(R.id.activity_servicemanage_commit_btn).performClick();
            server.idle();
            // With no mark, the login name is sent exactly as typed, "li".
            assertTrue(last(server), last(server).contains("\"loginName\":\"li\""));
        }
    }
}
