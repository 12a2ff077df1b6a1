/*
 * Drives the two registration flows through Robolectric against a StandIn server that answers each
 * path with fixed JSON. Each test fills the LoginEditText fields through fill, clicks, and lets
 * server.idleUntil run the app until a toast, a finishing activity or a dialog shows the reply was
 * handled. It then checks the recorded requests, the preferences read through prefs() and the
 * intent started next. The personal test reads requests by index, so it relies on the SMS request
 * being sent before the register request. The enterprise test follows the scan path from
 * LoginActivity through CaptureActivity into RegisterActivity.
 */
package com.zalneno.dcone.engineer.activity;

import static com.zalneno.dcone.engineer.JobSteps.click;
import static com.zalneno.dcone.engineer.JobSteps.next;
import static com.zalneno.dcone.engineer.JobSteps.prefs;
import static com.zalneno.dcone.engineer.JobSteps.shakeOpensNothing;
import static com.zalneno.dcone.engineer.JobSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.View.LoginEditText;
import com.zalneno.dcone.engineer.activity.abmain.FirstIntoActivity;
import com.zalneno.dcone.engineer.activity.abmain.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Registering: a personal account from LoginActivity, and an enterprise's engineer after scanning its QR code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityJobsTest {

    /**
     * Minimal success body for the SMS endpoint; the screen then shows the "验证码已发送" toast that the
     * tests wait for.
     */
    private static final String SENT = "{\"result\":\"success\"}";

    /**
     * Sets all three fields on every call, so passing "" for the code clears a code typed earlier
     * instead of leaving it in place.
     */
    private void fill(RegisterActivity register, String phone, String password, String code) {
        ((LoginEditText) register.findViewById(R.id.phoneEdit)).setTextString(phone);
        ((LoginEditText) register.findViewById(R.id.passwordEdit)).setTextString(password);
        ((LoginEditText) register.findViewById(R.id.phoneCodeEdit)).setTextString(code);
    }

    @Test
    public void personalAccountFromLoginLandsInTheIntro() throws Exception {
        // Try-with-resources closes the server when the test ends, whether it passes or fails.
        try (StandIn server = new StandIn()) {
            server.reply("/api/SMSVerification/sendSMS", SENT);
            server.reply("/api/v2/engineer/register.json", "{\"result\":\"success\",\"body\":{\"access_token\":\"tok-9\","
                    + "\"userId\":\"u9\",\"phonenumber\":\"13800138000\",\"isRealname\":\"0\",\"acount\":\"hx9\",\"hxPassword\":\"p9\"}}");
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The register link only records a started intent; start(next(login)) builds the
            // RegisterActivity it names.
            click(login.findViewById(R.id.register));
            RegisterActivity register = start(next(login));
            shakeOpensNothing();
            // The terms page opened here is built and then dropped; register stays the screen
            // under test.
            click(register.findViewById(R.id.textClause));
            start(next(register));
            shakeOpensNothing();

            fill(register, "13800138000", "secret", "");
            // Sending the code is the first request, so requests().get(0) is the SMS call, whose
            // JSON carries the personal type "register".
            click(register.findViewById(R.id.sendCode));
            // Waiting for the toast means the SMS reply has been processed before the button state
            // is checked.
            server.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(server.requests().get(0), server.requests().get(0).contains("\"type\":\"register\""));
            assertFalse(register.findViewById(R.id.sendCode).isEnabled());

            // The same phone and password again, now with the code "1234".
            fill(register, "13800138000", "secret", "1234");
            ((LoginEditText) register.findViewById(R.id.invitationNumEdit)).setTextString("AB12CD34");
            click(register.findViewById(R.id.loginButton));
            // A successful register finishes the activity, so waiting for isFinishing also waits
            // for the session to be saved.
            server.idleUntil(register::isFinishing);

            // Index 1, because index 0 is the SMS request.
            String request = server.requests().get(1);
            assertTrue(request, request.startsWith("POST /api/v2/engineer/register.json"));
            // The password goes as the same digest that LoginActivitySignInTest expects for
            // "secret".
            assertTrue(request, request.contains("password=5eb65d433a752f20d1da4eb86c784c8a"));
            assertTrue(request, request.contains("invitationNo=AB12CD34"));
            assertEquals(FirstIntoActivity.class.getName(), next(register).getComponent().getClassName());
            assertEquals("tok-9", prefs().getString("access_token", null));
            assertEquals("u9", prefs().getString("userId", null));
            // The reply body has no isBindWechatAccount field, yet "0" is expected to be stored.
            assertEquals("0", prefs().getString("isBindWechatAccount", null));
        }
    }

    @Test
    public void shortPasswordIsRefusedAndAShortInvitationIsNotSent() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/api/v2/engineer/register.json", "{\"result\":\"error\",\"message\":\"验证码错误\"}");
            // Built directly, with no SMS step, so the register call is the only request and sits
            // at index 0.
            RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            fill(register, "13800138000", "12345", "1234");
            click(register.findViewById(R.id.loginButton));
            // A five-character password is refused locally with a toast, and nothing reaches the
            // server.
            assertEquals("密码至少为6位", ShadowToast.getTextOfLatestToast());
            assertTrue(server.requests().isEmpty());

            fill(register, "13800138000", "secret", "1234");
            ((LoginEditText) register.findViewById(R.id.invitationNumEdit)).setTextString("AB12");
            click(register.findViewById(R.id.loginButton));
            // The server's error message becomes the toast, and the activity stays open.
            server.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
            assertFalse(server.requests().get(0).contains("invitationNo"));
            assertFalse(register.isFinishing());
        }
    }

    @Test
    public void enterpriseEngineerAfterScanningSeesTheLoginAccount() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/api/SMSVerification/sendSMS", SENT);
            server.reply("/api/enterprise/engineerRegister", "{\"result\":\"success\",\"body\":{\"access_token\":\"tok-e\","
                    + "\"employeeId\":\"e8\",\"departmentId\":\"d2\",\"role\":\"2001\",\"loginName\":\"acme-7\"}}");
            // With the camera permission already granted, tapping scan starts the capture screen
            // instead of asking first.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(login.findViewById(R.id.saoyisao));
            Intent scan = next(login);
            // The "gcsTeam" extra tells the capture screen that it was opened for an enterprise's
            // team.
            assertEquals("gcsTeam", scan.getStringExtra("from"));
            com.zalneno.dcone.engineer.zxing.android.CaptureActivity capture = start(scan);
            shakeOpensNothing();
            ((EditText) capture.findViewById(R.id.activity_capture_resultEt))
                    .setText("{\"departmentId\":\"d2\",\"enterpriseMark\":\"acme\"}");
            // Instead of decoding a camera frame, the test types the JSON a scanned code carries
            // into the result field, and the OK button passes it on.
            click(capture.findViewById(R.id.activity_capture_okBtn));
            Intent toRegister = next(capture);
            // The "scan" extra switches RegisterActivity into enterprise mode: the contact field
            // shows and the SMS type becomes "register_engineer".
            assertEquals("scan", toRegister.getStringExtra("activity"));

            RegisterActivity register = start(toRegister);
            assertTrue(register.findViewById(R.id.activity_register_contact).isShown());
            fill(register, "13800138000", "secret", "");
            click(register.findViewById(R.id.sendCode));
            server.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(server.requests().get(0).contains("\"type\":\"register_engineer\""));

            fill(register, "13800138000", "secret", "1234");
            click(register.findViewById(R.id.loginButton));
            // In enterprise mode an empty contact blocks the submit with a toast, before any
            // register request is made.
            assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
            ((LoginEditText) register.findViewById(R.id.activity_register_contact)).setTextString("李工");
            click(register.findViewById(R.id.loginButton));
            // Success here opens a dialog instead of finishing, so the wait ends once the dialog's
            // text view exists.
            server.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_centerprise_register_text) != null);
            List<String> requests = server.requests();
            // The register call is the last recorded request, whatever came before it.
            String request = requests.get(requests.size() - 1);
            assertTrue(request, request.startsWith("POST /api/enterprise/engineerRegister"));
            // The loginName sent is the enterpriseMark from the scanned JSON, not a value from the
            // reply.
            assertTrue(request, request.contains("\"departmentId\":\"d2\"") && request.contains("\"loginName\":\"acme\""));
            assertEquals("tok-e", prefs().getString("access_token", null));

            Dialog shown = ShadowDialog.getLatestDialog();
            // The dialog shows the scanned enterpriseMark, not the reply's longer loginName ending
            // in "-7".
            assertEquals("您的企业登录账号为: acme",
                    ((TextView) shown.findViewById(R.id.dialog_centerprise_register_text)).getText().toString());
            click(shown.findViewById(R.id.dialog_centerprise_register_isee));
            assertEquals(LoginActivity.class.getName(), next(register).getComponent().getClassName());
        }
    }
}
