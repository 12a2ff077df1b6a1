/*
 * Registers an engineer account from a phone number, password and SMS code, using one of two
 * server flows chosen by the "activity" extra that initDatas reads into entryType. initView binds
 * the input fields and refills them from drafts that onPause saves to shared preferences, so typed
 * text survives leaving the screen until a regular registration succeeds and clears them. onClick
 * sends the main button to register, the code view to an SMS request, and the clause text to the
 * terms page, and each of these also branches on entryType. register validates the input in a
 * fixed order, then either posts JSON to the enterprise endpoint and shows the enterprise login
 * account in a dialog, or posts a form and opens the first-run screen. Both flows copy the
 * returned LoginReturn fields into shared preferences.
 */
package com.zalneno.dcone.engineer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.LoginReturn;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.View.LoginEditText;
import com.zalneno.dcone.engineer.View.ValidePhoneView;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.activity.abmain.FirstIntoActivity;
import com.zalneno.dcone.engineer.activity.abmain.LoginActivity;
import com.zalneno.dcone.engineer.utils.Encrypt;
import com.zalneno.dcone.engineer.utils.InflateUtils;
import com.zalneno.dcone.engineer.utils.InputCheck;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.PackageUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AbsBaseActivity {

    /**
     * Shown in the clause TextView after Html.fromHtml in initView, so the font tag colours only
     * the terms title; tapping the text opens the terms page through onClick.
     */
    public static String clauseHtml = "注册 云帆接单 账号表示您已同意<font color=\"#056CC5\">《云帆服务条款》</font>";

    /**
     * The three fields that register reads and that onPause saves as drafts; initView binds them
     * and fills them back from those drafts.
     */
    LoginEditText phoneEdit, passwordEdit, phoneCodeEdit;
    private ValidePhoneView validePhoneView;
    private Button loginButton;
    private LoginEditText invitationNumEdit;
    /**
     * Holds the "activity" extra. The value "scan" switches the contact check, the endpoint, the
     * SMS type and the terms page to the enterprise variant. Null or any other value means the
     * regular flow.
     */
    private String entryType;
    private LoginEditText contactEdit;
    /**
     * Taken from the scan extras. It is sent as loginName in the enterprise request and shown in
     * the success dialog, so the dialog reflects this value rather than anything in the response.
     */
    private String enterpriseMark;
    /**
     * Taken from the scan extras and sent unchanged as departmentId in the enterprise request.
     */
    private String departmentId;
    /**
     * Holds the tips line; initDatas replaces its text only for the "scan" entry.
     */
    private TextView tipsText;

    /**
     * Only the first failing check shows a toast, and nothing is sent. For example, a valid phone
     * with a 5-character password stops at the minimum-length toast, and the code is never
     * checked. Network availability is tested only after all checks pass.
     */
    private void register() {
        String phone = phoneEdit.getTextString();
        String password = passwordEdit.getTextString();
        String phoneCode = phoneCodeEdit.getTextString();
        String invitationNum = invitationNumEdit.getTextString();

        if (!InputCheck.isPhoneNumber(phone)) {
            ToastUtils.setCenter(this, "手机号码格式不对");
        } else if (password.length() < 6) {
            ToastUtils.setCenter(this, "密码至少为6位");
        } else if (password.length() > 64) {
            ToastUtils.setCenter(this, "密码不能大于64位");
        } else if (TextUtils.isEmpty(phoneCode)) {
            // The SMS code is only checked for being non-empty; its correctness is left to the
            // server response.
            ToastUtils.setCenter(this, "验证码不能为空");
        } else if (entryType != null && entryType.equals("scan")
                && TextUtils.isEmpty(contactEdit.getTextString())) {
            // The contact name is required only on the "scan" entry, where the contact field is
            // made visible; the regular flow never reads it.
            ToastUtils.setCenter(this, "联系人不能为空");
        } else {
            if (NetUtils.isOpenNetwork(this)) {
                // The loading toast is dismissed as the first step of each onResponse below;
                // onError hands the exception message to AllApplication.handleRequestError.
                ToastUtils.showLoadingToast(RegisterActivity.this);
                // opened from an enterprise scan: register as an enterprise engineer with a JSON body
                if (entryType != null && entryType.equals("scan")) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("phonenumber", phone);
                    // The password is passed through Encrypt.EncoderByMd5 before sending, as the
                    // form flow does, so both endpoints receive the same encoding of it.
                    map.put("password", Encrypt.EncoderByMd5(password));
                    map.put("code", phoneCode);
                    map.put("loginName", enterpriseMark);
                    map.put("departmentId", departmentId);
                    map.put("fullName", contactEdit.getTextString());
                    map.put("version", PackageUtils.getVersionName(RegisterActivity.this));
                    // The map becomes a JSONObject and is sent as a string body with the
                    // Global.APPLICATION_JSON media type, not as form parameters.
                    JSONObject json = new JSONObject(map);
                    OkHttpUtils.postString().url(Global.SERVER_URL + "/api/enterprise/engineerRegister").content(json.toString()).mediaType(MediaType.parse(Global.APPLICATION_JSON)).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            AllApplication.handleRequestError(e.getMessage(), activity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ToastUtils.dismissLoadingToast();
                            try {
                                JSONObject object = new JSONObject(response);
                                // Only a result of exactly "success" counts as success; anything
                                // else, including a missing result field, shows the server's
                                // message field in a dialog toast.
                                if (object.optString("result").equals("success")) {
                                    Gson mapper = new Gson();
                                    // The body field is read as a string and parsed separately. If
                                    // it is missing, optString gives an empty string and Gson
                                    // returns null, so the null check below skips all preference
                                    // writes.
                                    LoginReturn loginReturn = mapper.fromJson(object.optString("body"), LoginReturn.class);
                                    if (loginReturn != null) {
                                        // These writes are unconditional, so each key receives
                                        // whatever the getter returns for this registration.
                                        ShareUtils.setString(RegisterActivity.this, Global.PHONENUMBER, loginReturn.getPhonenumber());
                                        ShareUtils.setString(RegisterActivity.this, Global.ACCESS_TOKEN, loginReturn.getAccess_token());
                                        ShareUtils.setString(RegisterActivity.this, Global.ACOUNT, loginReturn.getAcount());
                                        ShareUtils.setString(RegisterActivity.this, Global.HXPASSWORD, loginReturn.getHxPassword());
                                        ShareUtils.setString(RegisterActivity.this, Global.EMPLOYEEID, loginReturn.getEmployeeId());
                                        ShareUtils.setString(RegisterActivity.this, Global.DEPARTMENTID, loginReturn.getDepartmentId());
                                        ShareUtils.setString(RegisterActivity.this, Global.ENTERPRISEMARK, loginReturn.getEnterpriseMark());
                                        ShareUtils.setString(RegisterActivity.this, Global.ENTERPRISENAME, loginReturn.getEnterpriseName());
                                        ShareUtils.setString(RegisterActivity.this, Global.LOGINNAME, loginReturn.getLoginName());
                                        // The fields from here on are written only when present,
                                        // so a null field leaves any previously stored value for
                                        // that key as it was.
                                        if (loginReturn.getBusinessLicenceAuditStatus() != null) {
                                            ShareUtils.setString(RegisterActivity.this, Global.BUSINESSLICENCEAUDITSTATUS, loginReturn.getBusinessLicenceAuditStatus());
                                        }
                                        if (loginReturn.getDepartmentId() != null) {
                                            ShareUtils.setString(RegisterActivity.this, Global.DEPARTMENTID, loginReturn.getDepartmentId());
                                        }
                                        if (loginReturn.getEmployeeId() != null) {
                                            ShareUtils.setString(RegisterActivity.this, Global.EMPLOYEEID, loginReturn.getEmployeeId());
                                        }
                                        if (loginReturn.getEnterpriseMark() != null) {
                                            ShareUtils.setString(RegisterActivity.this, Global.ENTERPRISEMARK, loginReturn.getEnterpriseMark());
                                        }
                                        if (loginReturn.getEnterpriseName() != null) {
                                            ShareUtils.setString(RegisterActivity.this, Global.ENTERPRISENAME, loginReturn.getEnterpriseName());
                                        }
                                        if (loginReturn.getEstablishmentDate() != null) {
                                            ShareUtils.setString(RegisterActivity.this, Global.ESTABLISHMENTDATE, loginReturn.getEstablishmentDate());
                                        }
                                        if (loginReturn.getLoginName() != null) {
                                            // This stores the value under Global.LOGIN_NAME, a key
                                            // separate from Global.LOGINNAME written above.
                                            ShareUtils.setString(RegisterActivity.this, Global.LOGIN_NAME, loginReturn.getLoginName());
                                        }
                                        if (loginReturn.getRole() != null) {
                                            ShareUtils.setString(RegisterActivity.this, Global.ROLE, loginReturn.getRole());
                                        }
                                        if (loginReturn.getStaffNum() != null) {
                                            // The staff number is stored under the literal key
                                            // "staffname".
                                            ShareUtils.setString(RegisterActivity.this, "staffname", loginReturn.getStaffNum());
                                        }
                                        if (loginReturn.getTaxRegistrationAuditStatus() != null) {
                                            ShareUtils.setString(RegisterActivity.this, Global.TAXREGISTRATIONAUDITSTATUS, loginReturn.getTaxRegistrationAuditStatus());
                                        }
                                        if (loginReturn.getTaxpayerAuditStatus() != null) {
                                            ShareUtils.setString(RegisterActivity.this, Global.TAXPAYERAUDITSTATUS, loginReturn.getTaxpayerAuditStatus());
                                        }
                                        if (loginReturn.getIsBindWechatAccount() != null) {
                                            // The WeChat binding flag is always written on this
                                            // path and defaults to "0" when the response omits it;
                                            // the form flow applies the same default.
                                            ShareUtils.setString(RegisterActivity.this, "isBindWechatAccount", loginReturn.getIsBindWechatAccount());
                                        } else {
                                            ShareUtils.setString(RegisterActivity.this, "isBindWechatAccount", "0");
                                        }
                                    }
                                    // The dialog is shown even if the body could not be parsed. It
                                    // is not cancelable, so the only way out is the second
                                    // TextView, which dismisses it and goes to LoginActivity; this
                                    // flow ends at login, not at the first-run screen.
                                    View view = InflateUtils.inflate(R.layout.dialog_enterprise_register, null, false);
                                    final AlertDialog dialog = new AlertDialog.Builder(RegisterActivity.this).setView(view).setCancelable(false).create();
                                    dialog.show();
                                    TextView textView = view.findViewById(R.id.dialog_centerprise_register_text);
                                    TextView textView1 = view.findViewById(R.id.dialog_centerprise_register_isee);
                                    // The account shown is the enterpriseMark from the scan
                                    // extras, not a value from the response.
                                    textView.setText("您的企业登录账号为: " + enterpriseMark);
                                    textView1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            goTo(RegisterActivity.this, LoginActivity.class);
                                        }
                                    });
                                } else {
                                    String msg = object.optString("message");
                                    ToastUtils.showDialogToast(RegisterActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A response that is not valid JSON ends here with a generic
                                // failure toast after the stack trace is printed.
                                ToastUtils.set(RegisterActivity.this, "注册失败");
                            }
                        }
                    });
                } else {
                    // The regular flow posts form parameters named by Global constants, with the
                    // same hashed password and the app version name.
                    PostFormBuilder builder = OkHttpUtils.post().url(Global.SERVER_URL + "/api/v2/engineer/register.json")
                            .addParams(Global.PHONENUMBER, phone)
                            .addParams(Global.PASSWORD, Encrypt.EncoderByMd5(password))
                            .addParams(Global.CODE, phoneCode)
                            .addParams("version", PackageUtils.getVersionName(this));
                    // the invitation number is only sent when it has all 8 characters
                    if (invitationNum.length() == 8) {
                        // Any other length, including an empty field, is dropped without a message
                        // and registration goes ahead without the invitation number.
                        builder.addParams("invitationNo", invitationNum);
                    }
                    builder.build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            AllApplication.handleRequestError(e.getMessage(), activity);

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ToastUtils.dismissLoadingToast();
                            try {
                                JSONObject object = new JSONObject(response);
                                // Missing fields come back from optString as empty strings, so a
                                // response without a result goes to the failure branch and shows
                                // an empty message.
                                String result = object.optString(Global.RESULT);
                                String message = object.optString(Global.MESSAGE);
                                if (result.equals(Global.SUCCESS)) {
                                    // The success toast is shown before the body is parsed, so it
                                    // appears even when the body is missing.
                                    ToastUtils.set(RegisterActivity.this, "注册成功");
                                    Gson jsonMapper = new Gson();
                                    // A missing body yields an empty string, which Gson turns into
                                    // null, and then the session fields are not stored.
                                    LoginReturn loginReturn = jsonMapper.fromJson(object.optString(Global.BODY), LoginReturn.class);
                                    if (loginReturn != null) {
                                        ShareUtils.setString(RegisterActivity.this, Global.PHONENUMBER, loginReturn.getPhonenumber());
                                        ShareUtils.setString(RegisterActivity.this, Global.USER_ID, loginReturn.getUserId());
                                        ShareUtils.setString(RegisterActivity.this, Global.ISREALNAME, loginReturn.getIsRealname());
                                        ShareUtils.setString(RegisterActivity.this, Global.ACCESS_TOKEN, loginReturn.getAccess_token());
                                        ShareUtils.setString(RegisterActivity.this, Global.ACOUNT, loginReturn.getAcount());
                                        ShareUtils.setString(RegisterActivity.this, Global.HXPASSWORD, loginReturn.getHxPassword());
                                    }
                                    // After the first-run screen is started, both the stored
                                    // drafts and the visible fields are cleared. onPause runs as
                                    // this screen leaves and saves the field contents, so emptying
                                    // the fields keeps it from writing the used credentials back
                                    // as drafts.
                                    startActivity(new Intent(RegisterActivity.this, FirstIntoActivity.class));
                                    ShareUtils.setString(RegisterActivity.this, "short_register_phone_number", "");
                                    ShareUtils.setString(RegisterActivity.this, "short_register_password", "");
                                    ShareUtils.setString(RegisterActivity.this, "short_register_check_number", "");
                                    phoneEdit.setTextString("");
                                    passwordEdit.setTextString("");
                                    phoneCodeEdit.setTextString("");
                                    // Same "0" default as the enterprise flow, and it also covers
                                    // a null loginReturn here.
                                    if (loginReturn != null && loginReturn.getIsBindWechatAccount() != null) {
                                        ShareUtils.setString(RegisterActivity.this, "isBindWechatAccount", loginReturn.getIsBindWechatAccount());
                                    } else {
                                        ShareUtils.setString(RegisterActivity.this, "isBindWechatAccount", "0");
                                    }
                                    // This activity is finished only on success; on failure the
                                    // user stays with the typed values.
                                    finish();
                                } else {
                                    // The server's message field is shown in a plain toast here,
                                    // unlike the dialog toast used by the enterprise flow.
                                    ToastUtils.set(RegisterActivity.this, message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.set(RegisterActivity.this, "注册失败");
                            }
                        }
                    });
                }
            } else {
                ToastUtils.showToastNet(this);
            }
        }
    }
    /**
     * Saves the current field contents as drafts every time the screen pauses, and initView reads
     * them back. Only the regular success path empties them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ShareUtils.setString(this, "short_register_phone_number", phoneEdit.getTextString());
        ShareUtils.setString(this, "short_register_password", passwordEdit.getTextString());
        ShareUtils.setString(this, "short_register_check_number", phoneCodeEdit.getTextString());
    }

    /**
     * Reads the extras into entryType, departmentId and enterpriseMark. It touches views bound in
     * initView, so it must run after initView. Without extras, the screen keeps the regular title
     * and layout.
     */
    @Override
    protected void initDatas() {
        // This is the default title; the "scan" branch below replaces it.
        setTabTitleText(R.string.register);
        setTabBackVisible(true);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                entryType = bundle.getString("activity");
                departmentId = bundle.getString("departmentId");
                enterpriseMark = bundle.getString("enterpriseMark");
                if (entryType != null && entryType.equals("scan")) {
                    setTabTitleText(getString(R.string.register_admin));
                    // For the enterprise entry, the invitation field is hidden and the contact
                    // field shown, matching the contact check in register and the contact value
                    // sent in the JSON body.
                    invitationNumEdit.setVisibility(View.GONE);
                    contactEdit.setVisibility(View.VISIBLE);
                    // The tips line is replaced with a notice about the platform service fee, and
                    // only on the scan entry.
                    tipsText.setText("每张订单平台会收取服务商14%信息服务费,用于平台开发优化以及运行维护的用途.请周知并请理解,谢谢!");
                }
            }
        }
    }

    /**
     * Binds the views, registers this activity as the click listener for the clause text, the
     * button and the code view, and restores the draft values.
     */
    @Override
    protected void initView() {
        super.initView();
        closeSensor(false);
        TextView textClause = (TextView) byView(R.id.textClause);
        textClause.setText(Html.fromHtml(clauseHtml));
        textClause.setOnClickListener(this);
        loginButton = ((Button) byView(R.id.loginButton));
        loginButton.setOnClickListener(this);
        phoneEdit = ((LoginEditText) byView(R.id.phoneEdit));
        passwordEdit = ((LoginEditText) byView(R.id.passwordEdit));
        phoneCodeEdit = ((LoginEditText) byView(R.id.phoneCodeEdit));
        invitationNumEdit = (LoginEditText) byView(R.id.invitationNumEdit);
        contactEdit = (LoginEditText) byView(R.id.activity_register_contact);
        tipsText = (TextView) byView(R.id.activity_register_tips);
        // Each draft defaults to an empty string when nothing has been saved yet, so a first visit
        // shows empty fields.
        String short_register_phone_number = ShareUtils.getString(this, "short_register_phone_number", "");
        String short_register_password = ShareUtils.getString(this, "short_register_password", "");
        String short_register_check_number = ShareUtils.getString(this, "short_register_check_number", "");
        phoneEdit.setTextString(short_register_phone_number);
        passwordEdit.setTextString(short_register_password);
        phoneCodeEdit.setTextString(short_register_check_number);
        // The send-code view is bound here, but its phone field and URL are set in onClick just
        // before each sendCode call.
        validePhoneView = (ValidePhoneView) byView(R.id.sendCode);

        validePhoneView.setOnClickListener(this);

    }

    /**
     * The base class's onClick runs first, then the view id decides the action; ids not listed
     * here fall through with no extra work.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.loginButton:
                register();
                break;
            case R.id.sendCode:
                if (NetUtils.isOpenNetwork(this)) {
                    // A code is requested only when the network is available and
                    // InputCheck.checkPhoneNumber accepts the phone field's text.
                    if (InputCheck.checkPhoneNumber(this, phoneEdit.getTextString())) {
                        // Both branches use the same URL and differ only in the type passed to
                        // sendCode: "register_engineer" for the scan entry and "register"
                        // otherwise.
                        if (entryType != null && entryType.equals("scan")) {
                            validePhoneView.setEditPhone(phoneEdit);
                            validePhoneView.setUrl(Global.SERVER_URL + "/api/SMSVerification/sendSMS");
                            validePhoneView.sendCode("register_engineer");
                        } else {
                            validePhoneView.setEditPhone(phoneEdit);
                            validePhoneView.setUrl(Global.SERVER_URL + "/api/SMSVerification/sendSMS");
                            validePhoneView.sendCode("register");
                        }
                    }
                } else {
                    ToastUtils.showToastNet(this);
                }
                break;
            case R.id.textClause:
                if (NetUtils.isOpenNetwork(this)) {
                    Intent intent = new Intent(RegisterActivity.this, ShenmaClauseContentActivity.class);
                    // The tag tells ShenmaClauseContentActivity which terms page to load:
                    // "register_team" for the scan entry and "register_protocal" otherwise.
                    if (entryType != null && entryType.equals("scan")) {
                        intent.putExtra("webview_Tag", "register_team");
                    } else {
                        intent.putExtra("webview_Tag", "register_protocal");
                    }
                    startActivity(intent);
                } else {
                    ToastUtils.showToastNet(this);
                }
                break;
        }
    }

    /**
     * Supplies the layout resource for the base class to inflate.
     */
    @Override
    protected int setLayout() {
        return R.layout.activity_register;
    }
}
