/*
 * Signs an engineer in and routes them onward. onClick checks that account and password are filled
 * in, hashes the password with MD5 and calls login, which picks a phone-number or login-name
 * endpoint, posts the credentials with the app version, and on success copies the returned profile
 * fields into shared preferences before opening MainActivity or FirstIntoActivity. The screen also
 * starts WeChat login, registration, password recovery and a QR scanner gated on the camera
 * permission. A receiver registered in onCreate and removed in onDestroy closes the screen on the
 * BROADCAST_GUIDE_ACTIVITY action, and the back key goes through a double-press exit helper.
 */
package com.zalneno.dcone.engineer.activity.abmain;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.LoginReturn;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.View.LoginEditText;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.achuanxin.ImageCacheHelper;
import com.zalneno.dcone.engineer.activity.FindPasswordActivity;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.zalneno.dcone.engineer.activity.RegisterActivity;
import com.zalneno.dcone.engineer.utils.DoubleClickExitHelper;
import com.zalneno.dcone.engineer.utils.Encrypt;
import com.zalneno.dcone.engineer.utils.PackageUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zalneno.dcone.engineer.utils.InputCheck;
import com.zalneno.dcone.engineer.wxapi.WXEntryActivity;
import com.zalneno.dcone.engineer.zxing.android.CaptureActivity;
import com.google.gson.Gson;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注释：登录界面
 */
public class LoginActivity extends AbsBaseActivity {
    LoginEditText accountInput;//用户名输入框
    LoginEditText passwordInput;//密码输入框
    ProgressDialog progressDialog;
    /**
     * Raw account text, set by onClick before login runs; login reads this field to choose the
     * endpoint.
     */
    String account;
    /**
     * Closes the login screen when the guide broadcast arrives; registered in onCreate and
     * unregistered in onDestroy.
     */
    BroadcastReceiver guideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };


    /**
     * Handles the back key in onKeyDown, so a single press does not leave the screen.
     */
    DoubleClickExitHelper exitHelper = new DoubleClickExitHelper(this);

    @Override
    protected int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initView() {

        // When the push manager returns a non-null result for this start and another activity sits
        // below this one in the task, this screen finishes instead of showing a second login on
        // top.
        if (XGPushManager.onActivityStarted(this) != null){
            if (!isTaskRoot()){
                finish();
            }
        }

        ShareUtils.getString(this, Global.ACCESS_TOKEN,null);

        accountInput = findViewById(R.id.editName);
        passwordInput = findViewById(R.id.editPassword);
        // Prefills both fields from stored values; an empty string is the default when nothing was
        // saved.
        String numberString = ShareUtils.getString(this, "short_Login_phone_Number", "");
        String pswString = ShareUtils.getString(this, "short_login_password", "");
        accountInput.setTextString(numberString);
        passwordInput.setTextString(pswString);

        Button loginButton = findViewById(R.id.loginButton);
        TextView register = findViewById(R.id.register);
        TextView loginFail = findViewById(R.id.loginFail);
        TextView saoyisaoTx = findViewById(R.id.saoyisao);
        register.setOnClickListener(this);
        loginFail.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        saoyisaoTx.setOnClickListener(this);

        closeSensor(false);

        ImageView weixinlg = (ImageView) byView(R.id.activity_login_weixinlg);
        weixinlg.setOnClickListener(this);


    }

    /*
    登录方法
     */
    private void login(String account, String password) {
        // The loading toast is dismissed at the start of parseResponse; the onError path does not
        // dismiss it here.
        ToastUtils.showLoadingToast(this);
        String params_key = null;
        String url = null;
        // The field holds the same text as the account parameter. Input that InputCheck accepts as
        // a phone number goes to the v2 engineer endpoint under the phone-number key. Any other
        // input goes to the enterprise endpoint under the login-name key.
        if (InputCheck.isPhoneNumber(this.account)) {
            params_key = Global.PHONENUMBER;
            url = Global.SERVER2_URL + "/api/v2/engineer/login.json";
        } else {
            params_key = Global.LOGIN_NAME;
            url = Global.SERVER2_URL + "/api/enterprise/engineerLogin";
        }
        com.zhy.http.okhttp.OkHttpUtils.post().url(url)
                .addParams(params_key, account)
                .addParams(Global.PASSWORD, password)
                .addParams("version", PackageUtils.getVersionName(this))
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            // Reads result from the JSON envelope. On success it maps body to LoginReturn and
            // writes its fields into shared preferences, then navigates. Otherwise it shows the
            // server message. A JSONException from an unparseable response shows a generic retry
            // message instead.
            public void parseResponse(String response, int id) {


                ToastUtils.dismissLoadingToast();
                try {
                    JSONObject resonseData = new JSONObject(response);
                    // optString returns an empty string when the key is absent, so a missing
                    // result falls into the failure branch rather than throwing.
                    String result = resonseData.optString(Global.RESULT);
                    if (result.equals(Global.SUCCESS)) {
                        Gson jsonMapper = new Gson();
                        String body = resonseData.optString(Global.BODY);

                        // The body arrives as a JSON string inside the envelope and is parsed a
                        // second time, here by Gson.
                        LoginReturn loginReturn = jsonMapper.fromJson(body, LoginReturn.class);
                        String accessToken = loginReturn.getAccess_token();
                        String id1 = loginReturn.getUserId();
                        // Each null guard leaves the value stored by an earlier session untouched.
                        // For example, a response without an email keeps the previous user's
                        // stored EMAIL.
                        if (accessToken != null) {
                            ShareUtils.setString(LoginActivity.this, Global.ACCESS_TOKEN, accessToken);
                        }
                        if (id1 != null) {
                            ShareUtils.setString(LoginActivity.this, Global.USER_ID, id1);
                        }

                        if (loginReturn.getPhonenumber() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.PHONENUMBER, loginReturn.getPhonenumber());
                        }
                        if (loginReturn.getEMail() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.EMAIL, loginReturn.getEMail());
                        }

                        if (loginReturn.getFullName() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.FULLNAME, loginReturn.getFullName());
                        }
                        if (loginReturn.getIsRealname() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.ISREALNAME, loginReturn.getIsRealname());
                        }
                        if (loginReturn.getIdNumber() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.ID_NUMBER, loginReturn.getIdNumber());
                        }
                        if (loginReturn.getIdCardPicture() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.ID_CARD_PICTURE, loginReturn.getIdCardPicture());
                        }
                        if (loginReturn.getHeadPortrait() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.HEADPORTRAIT, loginReturn.getHeadPortrait());
                            //缓存环信所用头像到本地
                            if(loginReturn.getRole()!= null&&(loginReturn.getRole().equals(("1001"))||loginReturn.getRole().equals("2001"))){
                                ImageCacheHelper.cache(LoginActivity.this,"userHeadImg",loginReturn.getHeadPortraitUrl());
                                com.zalneno.dcone.engineer.utils.ShareUtils.setString(LoginActivity.this,"userHeadImg",loginReturn.getHeadPortraitUrl());
                            }
                            else{
                                ImageCacheHelper.cache(LoginActivity.this,"userHeadImg",loginReturn.getHeadPortrait());
                                com.zalneno.dcone.engineer.utils.ShareUtils.setString(LoginActivity.this,"userHeadImg",loginReturn.getHeadPortrait());
                            }
                        }

                        // Also writes the portrait into the chat UI library's own preferences.
                        // TextUtils.isEmpty skips empty strings as well as null, which is stricter
                        // than the check above.
                        if(!TextUtils.isEmpty(loginReturn.getHeadPortrait())){
                            com.hyphenate.easeui.utils.ShareUtils.setString(LoginActivity.this, "engineer_owner_head_image", loginReturn.getHeadPortrait());
                        }

                        if (loginReturn.getSex() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.SEX, loginReturn.getSex());
                        }
                        if (loginReturn.getWorkLife() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.WORKLIFE, loginReturn.getWorkLife());
                        }
                        if (loginReturn.getGraduatedSchool() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.GRADUATEDSCHOOL, loginReturn.getGraduatedSchool());
                        }
                        if (loginReturn.getDiscipline() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.DISCIPLINE, loginReturn.getDiscipline());
                        }
                        if (loginReturn.getEducation() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.EDUCATION, loginReturn.getEducation());
                        }
                        if (loginReturn.getGraduateTime() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.GRADUATETIME, loginReturn.getGraduateTime());
                        }
                        if (loginReturn.getIntroduction() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.INTRODUCTION, loginReturn.getIntroduction());
                        }
                        if (loginReturn.getValidperiod() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.VALIDPERIOD, loginReturn.getValidperiod());
                        }
                        if (loginReturn.getAcount() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.ACOUNT, loginReturn.getAcount());
                        }
                        if (loginReturn.getHxPassword() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.HXPASSWORD, loginReturn.getHxPassword());
                        }
                        if (loginReturn.getNickName() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.NICKNAME, loginReturn.getNickName());
                        }
                        //代表的是是否绑定了微信账号,为null则未绑定
                        if (loginReturn.getIsBindWechatAccount() != null) {
                            ShareUtils.setString(LoginActivity.this, "isBindWechatAccount", loginReturn.getIsBindWechatAccount());
                        } else {
                            ShareUtils.setString(LoginActivity.this, "isBindWechatAccount", null);
                        }
                        if (loginReturn.getBusinessLicenceAuditStatus() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.BUSINESSLICENCEAUDITSTATUS, loginReturn.getBusinessLicenceAuditStatus());
                        }
                        if (loginReturn.getDepartmentId() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.DEPARTMENTID, loginReturn.getDepartmentId());
                        }
                        if (loginReturn.getEmployeeId() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.EMPLOYEEID, loginReturn.getEmployeeId());
                        }
                        if (loginReturn.getEnterpriseMark() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.ENTERPRISEMARK, loginReturn.getEnterpriseMark());
                        }
                        if (loginReturn.getEnterpriseName() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.ENTERPRISENAME, loginReturn.getEnterpriseName());
                        }
                        if (loginReturn.getEstablishmentDate() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.ESTABLISHMENTDATE, loginReturn.getEstablishmentDate());
                        }
                        if (loginReturn.getLoginName() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.LOGIN_NAME, loginReturn.getLoginName());
                        }
                        if (loginReturn.getRole() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.ROLE, loginReturn.getRole());
                        }
                        if (loginReturn.getStaffNum() != null) {
                            // The staff number is stored under the key staffname.
                            ShareUtils.setString(LoginActivity.this, "staffname", loginReturn.getStaffNum());
                        }

                        if (loginReturn.getTaxRegistrationAuditStatus() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.TAXREGISTRATIONAUDITSTATUS, loginReturn.getTaxRegistrationAuditStatus());
                        }
                        if (loginReturn.getTaxpayerAuditStatus() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.TAXPAYERAUDITSTATUS, loginReturn.getTaxpayerAuditStatus());
                        }
                        if (loginReturn.getHeadPortraitUrl() != null) {
                            ShareUtils.setString(LoginActivity.this, Global.HEADPORTRAITURL, loginReturn.getHeadPortraitUrl());
                        }
                        if (loginReturn.getIsManager() != null) {
                            ShareUtils.setString(LoginActivity.this, "ismanager", loginReturn.getIsManager());
                        }

                        // Defaults to false, so a first login with nothing stored goes to
                        // FirstIntoActivity. Once the flag is true, login goes straight to
                        // MainActivity.
                        boolean isfirstshowimage = ShareUtils.getBoolean(LoginActivity.this, "isFirstShowThreeImage", false);
                        if (isfirstshowimage) {

                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            // Finishing removes the login screen from the back stack, and the same
                            // happens in the other branch.
                            finish();
                        } else {
                            Intent intent = new Intent(LoginActivity.this, FirstIntoActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // optString yields an empty string for a missing message, so the toast is
                        // still shown, just with empty text.
                        String message = resonseData.optString(Global.MESSAGE);
                        if (message != null) {
                            ToastUtils.set(LoginActivity.this, resonseData.optString(Global.MESSAGE));

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.set(LoginActivity.this, "登录失败，请稍后重试");
                }
            }

            @Override
            public void onError(okhttp3.Call request, Exception e, int id) {
                // Network failures pass the exception message and the base class's activity
                // reference to the shared error handler.
                AllApplication.handleRequestError(e.getMessage(),activity);
            }

            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }
        });
    }

    //单击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginButton:
                // The hash is taken before validation, so the emptiness check below reads the raw
                // text, not the hash.
                String password = Encrypt.EncoderByMd5(passwordInput.getTextString());
                account = accountInput.getTextString();
                // TextUtils.isEmpty only rejects null or zero length, so an account of spaces
                // passes and is sent as-is.
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.set(this, "请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(passwordInput.getTextString())) {
                    ToastUtils.set(this, "密码不能为空哦");
                    return;
                }
                login(account, password);
                break;
            case R.id.activity_login_weixinlg:
                // WeChat login is handed off entirely to WXEntryActivity; nothing on this screen
                // waits for its result.
                WXEntryActivity.loginWeixin(this);
                break;
            case R.id.saoyisao:
                if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Request code 4 must match the case in onRequestPermissionsResult, which
                    // opens the scanner once access is granted.
                    ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.CAMERA},
                            4);
                    break;
                } else {

                    Intent intent = new Intent(LoginActivity.this, CaptureActivity.class);
                    Bundle bundle = new Bundle();
                    // Tells CaptureActivity which flow it was opened from; the same bundle is also
                    // passed as the start options.
                    bundle.putString("from", "gcsTeam");
                    intent.putExtras(bundle);

                    startActivity(intent, bundle);
                    break;
                }

            case R.id.register:
                Intent register = new Intent(this, RegisterActivity.class);
                startActivity(register);
                break;
            case R.id.loginFail:
                Intent loginFail = new Intent(this, FindPasswordActivity.class);
                startActivity(loginFail);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // This expects accountInput to be bound already, since it is assigned in initView and
        // would otherwise be null here. It restores the account saved under the phonenumber key.
        if (savedInstanceState != null
                && savedInstanceState.getString("phonenumber") != null) {
            accountInput.setTextString(savedInstanceState.getString("phonenumber"));
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_GUIDE_ACTIVITY");
        // This pairs with unregisterReceiver in onDestroy; registering in another callback would
        // break that balance.
        registerReceiver(guideReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and dropped so it does not outlive the window.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (guideReceiver != null) {
            unregisterReceiver(guideReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key goes to the exit helper, whose return value decides whether the event
        // is consumed; other keys keep default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return exitHelper.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 4: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(LoginActivity.this, CaptureActivity.class));
                } else {

                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                    builder.setTitle("权限拒绝");
                    builder.setMessage("请在“应用管理>>工程师助手>>权限管理”中开启相机权限,开通后你可以使用扫一扫等功能");
                    // The positive button is labelled cancel and only closes the dialog. The
                    // negative button opens the general system settings, not this app's permission
                    // page.
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    builder.show();
                }
                return;


            }

        }
    }
}
