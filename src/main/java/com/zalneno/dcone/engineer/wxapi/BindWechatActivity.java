/*
 * Links an existing account to WeChat by logging in and then calling a binding endpoint. onClick
 * checks the account and password fields, and bindWechat posts a form login whose success callback
 * starts the second request. Between the two requests the returned profile fields are written to
 * shared preferences through ShareUtils. The bind request then reads role, employee id, user id
 * and union id back from those preferences, so the caching must finish first. The union id is
 * never written here and must already be stored. When the bind succeeds the main screen opens and
 * this screen closes.
 */
package com.zalneno.dcone.engineer.wxapi;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.LoginReturn;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.FindPasswordActivity;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.zalneno.dcone.engineer.activity.RegisterActivity;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.Encrypt;
import com.zalneno.dcone.engineer.utils.PackageUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zalneno.dcone.engineer.utils.InputCheck;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定微信账号
 */

public class BindWechatActivity extends AbsBaseActivity {

    /**
     * phoneEt takes either a phone number or a login name; passwordEt holds the raw password,
     * which is encoded before it is sent.
     */
    private EditText phoneEt, passwordEt;
    /**
     * Set from phoneEt on each commit click. bindWechat picks its endpoint from this field rather
     * than its own parameter, and both hold the same text because onClick sets the field just
     * before calling it.
     */
    private String name;

    /**
     * Gives the base class the layout resource to inflate.
     */
    @Override
    protected int setLayout() {
        return R.layout.activity_bind_wechat;
    }

    @Override
    protected void initView() {
        super.initView();
        closeSensor(false);

        setTabTitleText("绑定邦邦账号");
        setTabBackVisible(true);

        phoneEt = (EditText) byView(R.id.activity_bind_wechat_phoneNum);
        passwordEt = (EditText) byView(R.id.activity_bind_wechat_password);
        Button commitButton = (Button) byView(R.id.activity_bind_wechat_commitBtn);
        TextView registerView = (TextView) byView(R.id.activity_bind_wechat_register);
        TextView secretView = (TextView) byView(R.id.activity_bind_wechat_secret);

        // All three views route to this activity's onClick, which dispatches on the view id.
        commitButton.setOnClickListener(this);
        registerView.setOnClickListener(this);
        secretView.setOnClickListener(this);

    }

    /**
     * Nothing is loaded when the screen opens; all work starts from the commit button.
     */
    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        // Calls the base class first so it still sees every click before the id switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_bind_wechat_commitBtn:

                // The encoded value is computed before validation. The empty check for the
                // password therefore reads the raw field again instead of testing inputPw.
                String inputPw = Encrypt.EncoderByMd5(passwordEt.getText().toString());
                name = phoneEt.getText().toString();

                // The account is checked before the password, so only one toast appears and the
                // request starts only when both are non-empty. Whitespace-only text counts as
                // non-empty for TextUtils.isEmpty.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.set(this, "请输入手机号码或用户名");
                } else if (TextUtils.isEmpty(passwordEt.getText().toString())) {
                    ToastUtils.set(this, "请输入密码");
                } else {
                    bindWechat(name, inputPw);
                }
                break;

            // The two text links open registration and password recovery, leaving this screen on
            // the back stack.
            case R.id.activity_bind_wechat_register:
                goTo(this, RegisterActivity.class);
                break;
            case R.id.activity_bind_wechat_secret:
                goTo(this, FindPasswordActivity.class);
                break;
        }
    }

    /**
     * 登录请求
     *
     * @param name  手机/用户名
     * @param inputPw 密码
     */
    private void bindWechat(String name, String inputPw) {
        // Chooses between two login APIs. The InputCheck.isPhoneNumber result picks both the URL
        // and the parameter key that carries the account text.
        String url;
        String accountKey;
        // The loading toast stays up until the login response arrives, where onResponse dismisses
        // it before any parsing.
        ToastUtils.showLoadingToast(this);
        // Text judged to be a phone number goes to the v2 engineer login under the PHONENUMBER
        // key. Any other text goes to the enterprise engineer login under the LOGIN_NAME key.
        if (InputCheck.isPhoneNumber(this.name)) {
            url = Global.SERVER_URL + "/api/v2/engineer/login.json";
            accountKey = Global.PHONENUMBER;
        } else {
            url = Global.SERVER_URL + "/api/enterprise/engineerLogin";
            accountKey = Global.LOGIN_NAME;
        }
        // Sends a form post with the account, the encoded password and the app's version name.
        com.zhy.http.okhttp.OkHttpUtils
                .post()
                .url(url)
                .addParams(accountKey, name)
                .addParams(Global.PASSWORD, inputPw)
                .addParams("version", PackageUtils.getVersionName(BindWechatActivity.this))
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onError(Call request, Exception e, int id) {
                        // Transport failures go to the app-wide handler with the exception
                        // message.
                        AllApplication.handleRequestError(e.getMessage(), activity);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed first so the loading toast clears on every response path,
                        // including parse failures.
                        ToastUtils.dismissLoadingToast();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns empty text for a missing key instead of throwing,
                            // so a response without a result field falls to the else branch.
                            if (jsonObject.optString(Global.RESULT).equals(Global.SUCCESS)) {

                                // The body is read as a string and mapped by Gson into
                                // LoginReturn. A nested object is also accepted this way, because
                                // optString yields its JSON text.
                                String body = jsonObject.optString(Global.BODY);
                                com.google.gson.Gson jsonMapper = new com.google.gson.Gson();
                                LoginReturn bean = jsonMapper.fromJson(body, LoginReturn.class);

                                    // The token and user id are kept in locals because the token
                                    // becomes the header of the bind request below.
                                    String access_token = bean.getAccess_token();
                                    String userId = bean.getUserId();

                                    // Each field is stored only when non-null. A field missing
                                    // from this response keeps whatever value an earlier login
                                    // stored under the same key.
                                    if (access_token != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.ACCESS_TOKEN, access_token);
                                    }
                                    if (userId != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.USER_ID, userId);
                                    }
                                    if (bean.getPhonenumber() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.PHONENUMBER, bean.getPhonenumber());
                                    }
                                    if (bean.getEMail() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.EMAIL, bean.getEMail());
                                    }
                                    if (bean.getFullName() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.FULLNAME, bean.getFullName());
                                    }
                                    if (bean.getIsRealname() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.ISREALNAME, bean.getIsRealname());
                                    }
                                    if (bean.getIdNumber() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.ID_NUMBER, bean.getIdNumber());
                                    }
                                    if (bean.getIdCardPicture() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.ID_CARD_PICTURE, bean.getIdCardPicture());
                                    }
                                    if (bean.getHeadPortrait() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.HEADPORTRAIT, bean.getHeadPortrait());
                                    }
                                    if (bean.getSex() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.SEX, bean.getSex());
                                    }
                                    if (bean.getWorkLife() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.WORKLIFE, bean.getWorkLife());
                                    }
                                    if (bean.getGraduatedSchool() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.GRADUATEDSCHOOL, bean.getGraduatedSchool());
                                    }
                                    if (bean.getDiscipline() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.DISCIPLINE, bean.getDiscipline());
                                    }
                                    if (bean.getEducation() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.EDUCATION, bean.getEducation());
                                    }
                                    if (bean.getGraduateTime() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.GRADUATETIME, bean.getGraduateTime());
                                    }
                                    if (bean.getIntroduction() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.INTRODUCTION, bean.getIntroduction());
                                    }
                                    if (bean.getValidperiod() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.VALIDPERIOD, bean.getValidperiod());
                                    }
                                    if (bean.getAcount() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.ACOUNT, bean.getAcount());
                                    }
                                    if (bean.getHxPassword() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.HXPASSWORD, bean.getHxPassword());
                                    }
                                    if (bean.getNickName() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.NICKNAME, bean.getNickName());
                                    }
                                    if (bean.getIsBindWechatAccount() != null) {
                                        // This flag is stored under a literal key rather than a
                                        // Global constant, so readers must use the same literal.
                                        ShareUtils.setString(BindWechatActivity.this, "isBindWechatAccount", bean.getIsBindWechatAccount());
                                    }
                                    if (bean.getBusinessLicenceAuditStatus() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.BUSINESSLICENCEAUDITSTATUS, bean.getBusinessLicenceAuditStatus());
                                    }
                                    if (bean.getDepartmentId() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.DEPARTMENTID, bean.getDepartmentId());
                                    }
                                    if (bean.getEmployeeId() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.EMPLOYEEID, bean.getEmployeeId());
                                    }
                                    if (bean.getEnterpriseMark() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.ENTERPRISEMARK, bean.getEnterpriseMark());
                                    }
                                    if (bean.getEnterpriseName() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.ENTERPRISENAME, bean.getEnterpriseName());
                                    }
                                    if (bean.getEstablishmentDate() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.ESTABLISHMENTDATE, bean.getEstablishmentDate());
                                    }
                                    if (bean.getLoginName() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.LOGIN_NAME, bean.getLoginName());
                                    }
                                    if (bean.getRole() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.ROLE, bean.getRole());
                                    }
                                    if (bean.getStaffNum() != null) {
                                        // The staff number is stored under the literal key
                                        // "staffname", not a key with "num" in its name.
                                        ShareUtils.setString(BindWechatActivity.this, "staffname", bean.getStaffNum());
                                    }
                                    if (bean.getTaxRegistrationAuditStatus() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.TAXREGISTRATIONAUDITSTATUS, bean.getTaxRegistrationAuditStatus());
                                    }
                                    if (bean.getTaxpayerAuditStatus() != null) {
                                        ShareUtils.setString(BindWechatActivity.this, Global.TAXPAYERAUDITSTATUS, bean.getTaxpayerAuditStatus());
                                    }

                                // Bind payload with two entries: the union id, and a user id
                                // chosen by role.
                                Map<String, String> paramsMap = new HashMap<>();

                                //按角色选择上传的用户id
                                String type = ShareUtils.getString(BindWechatActivity.this, Global.ROLE, null);
                                // Read back from preferences, because it was written before this
                                // screen opened and the login response above does not set it.
                                String unionId = ShareUtils.getString(BindWechatActivity.this, Global.UNIONID, null);
                                paramsMap.put(Global.UNIONID, unionId);
                                // Roles "1001" and "2001" send the stored employee id, and any
                                // other role sends the stored user id. For example, a role of
                                // "2001" sends the EMPLOYEEID value as USER_ID. Because the role
                                // is read back from preferences, a role stored by an earlier login
                                // applies when this response carried none.
                                if (type != null && type.equals("1001")) {
                                    paramsMap.put(Global.USER_ID, ShareUtils.getString(BindWechatActivity.this, Global.EMPLOYEEID, null));
                                } else if (type != null && type.equals("2001")) {
                                    paramsMap.put(Global.USER_ID, ShareUtils.getString(BindWechatActivity.this, Global.EMPLOYEEID, null));
                                } else {
                                    paramsMap.put(Global.USER_ID, ShareUtils.getString(BindWechatActivity.this, Global.USER_ID, null));
                                }

                                // The map becomes the JSON text sent as the raw request body.
                                JSONObject params = new JSONObject(paramsMap);

                                //调接口通知服务器
                                com.zhy.http.okhttp.OkHttpUtils
                                        .postString()
                                        .url(Global.SERVER_URL + "/server/wechatAccount/bindWechatAccount")//地址
                                        .content(params.toString())//内容
                                        .mediaType(MediaType.parse("application/json"))
                                        .addHeader(Global.ACCESS_TOKEN, access_token)
                                        .build()
                                        .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                                            @Override
                                            public void onError(Call request, Exception e, int id) {
                                                AllApplication.handleRequestError(e.getMessage(), activity);
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                // The raw bind response is logged under the tag BDWX
                                                // before parsing.
                                                Log.d("BDWX",response);

                                                try {
                                                    JSONObject object = new JSONObject(response);
                                                    //跳转
                                                    if (object.optString(Global.RESULT).equals(Global.SUCCESS)) {
                                                        goTo(BindWechatActivity.this, MainActivity.class);
                                                        finish();
                                                    } else {
                                                        // A failed bind shows the server's message centred;
                                                        // this screen stays open so the user can retry.
                                                        String message = object.optString(Global.MESSAGE);
                                                        ToastUtils.setCenter(BindWechatActivity.this, message);
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    AllApplication.handleRequestError(e.getMessage(), activity);
                                                }
                                            }
                                        });

                            } else if (jsonObject.optString(Global.MESSAGE) != null) {
                                ToastUtils.set(BindWechatActivity.this, jsonObject.optString(Global.MESSAGE));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AllApplication.handleRequestError(e.getMessage(), activity);
                        }
                    }
                });
    }
}
