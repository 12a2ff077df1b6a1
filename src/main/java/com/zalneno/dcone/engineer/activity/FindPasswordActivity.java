/*
 * Collects a phone number, a four-character SMS code and a new password, and submits them to reset
 * an engineer account's password. onClick handles every button. The send-code button hands the
 * phone field and the SMS endpoint to a ValidePhoneView. The completion button validates all three
 * fields, then resetPassword posts a JSON body and reads the server's result and code fields.
 * context and activity are set to this in onCreate and are used by the validation toasts and the
 * request error handler.
 */
package com.zalneno.dcone.engineer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.View.LoginEditText;
import com.zalneno.dcone.engineer.View.ValidePhoneView;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.mine.gcsteam.FindGcsPasswordActivity;
import com.zalneno.dcone.engineer.activity.mine.gcsteam.PwKefuHelpActivity;
import com.zalneno.dcone.engineer.utils.Encrypt;
import com.zalneno.dcone.engineer.utils.InputCheck;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate before any click can arrive, and onClick's validation toasts depend on it.
     */
    private Context context;
    private ValidePhoneView sendCodeView;
    private LoginEditText phoneEdit;
    private LoginEditText phoneCodeEdit;
    private LoginEditText passwordEdit;
    /**
     * The same instance as context, kept for AllApplication.handleRequestError in the network
     * error callback.
     */
    private Activity activity;
    private TextView backGcsTeamText;

    /**
     * Binds the widgets that onClick and resetPassword use later. It must run after
     * setContentView, otherwise findViewById returns null and the listeners cannot be attached.
     */
    private void initViews() {
        ImageView backTo = findViewById(R.id.backTo);
        backTo.setVisibility(View.VISIBLE);
        backTo.setOnClickListener(this);

        TextView allTitle = findViewById(R.id.allTitleName);
        allTitle.setText("密码找回");

        Button findPasswordComplete = findViewById(R.id.findPasswordComplete);
        findPasswordComplete.setOnClickListener(this);

        // With this activity as its listener, taps on the send-code view reach the R.id.sendCode
        // branch of onClick.
        sendCodeView = findViewById(R.id.sendCode);
        sendCodeView.setOnClickListener(this);

        phoneEdit = findViewById(R.id.phoneEdit);
        phoneCodeEdit = findViewById(R.id.phoneCodeEdit);
        passwordEdit = findViewById(R.id.passwordEdit);

        backGcsTeamText = findViewById(R.id.activity_find_password_backGcsTeam);
        backGcsTeamText.setOnClickListener(this);

    }

    /**
     * 重置密码请求服务器接口
     */
    private void resetPassword() {
        // This loading toast is dismissed in handleResponse once a response string arrives.
        ToastUtils.showLoadingToast(FindPasswordActivity.this);
        Map<String, String> parameter = new HashMap<>();
        parameter.put(Global.PHONENUMBER, phoneEdit.getTextString().trim());
        // Every request from this screen sends ENGINEER as the user type.
        parameter.put("userType", "ENGINEER");
        parameter.put(Global.CODE, phoneCodeEdit.getTextString().trim());
        // The trimmed new password is passed through Encrypt.EncoderByMd5, and only that result
        // goes into the request. The phone number and code are sent trimmed.
        parameter.put(Global.RESET_PASSWORD, Encrypt.EncoderByMd5(passwordEdit.getTextString().trim()));
        final JSONObject parameters = new JSONObject(parameter);

        OkHttpUtils.postString()
                .url(Global.SERVER_URL + "/api/user/forgotPassword")
                .content(parameters.toString())
                .mediaType(MediaType.parse("application/json"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    private void handleResponse(String response, int id) {
                        ToastUtils.dismissLoadingToast();
                        try {
                            JSONObject json = new JSONObject(response);
                            // optString yields an empty string when the result field is absent, so
                            // a missing field falls to the else branch instead of throwing.
                            String result = json.optString(Global.RESULT);
                            if (Global.SUCCESS.equals(result)) {
                                // On success the activity finishes and returns to whatever screen
                                // started it.
                                ToastUtils.set((FindPasswordActivity.this), "找回密码成功,请登录!");
                                FindPasswordActivity.this.finish();
                            } else {
                                // Codes -1, -2 and -4 show the server's own message, and -3 shows
                                // a fixed text. Any other code, including an empty one, only
                                // closes the loading toast.
                                String code = json.optString(Global.CODE);
                                switch (code) {
                                    case "-1":
                                        ToastUtils.set((FindPasswordActivity.this), json.optString(Global.MESSAGE));
                                        break;
                                    case "-2":
                                        ToastUtils.set((FindPasswordActivity.this), json.optString(Global.MESSAGE));
                                        break;
                                    case "-3":
                                        ToastUtils.set((FindPasswordActivity.this), "新密码没有发生改变");
                                        break;
                                    case "-4":
                                        ToastUtils.set((FindPasswordActivity.this), json.optString(Global.MESSAGE));
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON ends here with a generic retry
                            // message.
                            e.printStackTrace();
                            ToastUtils.set((FindPasswordActivity.this), "请求数据出错，请重试");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTo:
                this.finish();
                break;
            case R.id.findPasswordComplete:
                //完成找回
                if (!InputCheck.isPhone(phoneEdit.getTextString())) {
                    ToastUtils.set(context, "请输入正确格式的手机号");
                    return;
                }
                // The code length is checked on the untrimmed text, so exactly four characters are
                // needed. For example, "1234" passes while "123" or "1234 " is rejected. The first
                // failing check shows its toast and returns, so later fields go unchecked.
                if (phoneCodeEdit.getTextString().length() != 4) {
                    ToastUtils.set(context, "请输入4位验证码!");
                    return;
                }
                if (TextUtils.isEmpty(passwordEdit.getTextString())) {
                    ToastUtils.set(context, "新密码不能为空!");
                    return;
                }
                // Surrounding spaces don't count: " 12345 " trims to length 5 and is rejected,
                // while "123456" is the shortest accepted password.
                if (passwordEdit.getTextString().trim().length() < 6) {
                    ToastUtils.setCenter(context, "密码长度需大于6位");
                    return;
                }
                // The network is checked only after input validation, so an offline user still
                // sees field errors first.
                Boolean isOpenNet = NetUtils.isOpenNetwork(FindPasswordActivity.this);
                if (isOpenNet) {
                    resetPassword();
                } else {
                    ToastUtils.showToastNet(FindPasswordActivity.this);
                }
                break;
            case R.id.sendCode:
                // Unlike the completion branch, this branch checks the network before the phone
                // number.
                Boolean isOpen = NetUtils.isOpenNetwork(FindPasswordActivity.this);
                if (isOpen) {
                    // checkPhoneNumber receives the activity along with the number. When it
                    // returns false, nothing is sent.
                    boolean isPhone = InputCheck.checkPhoneNumber(FindPasswordActivity.this, phoneEdit.getTextString());
                    if (isPhone) {
                        // The view is given the phone field and URL on every tap, just before
                        // sendCode is called with "findpassword" as its argument.
                        sendCodeView.setEditPhone(phoneEdit);
                        sendCodeView.setUrl(Global.SERVER_URL + "/api/SMSVerification/sendSMS");
                        sendCodeView.sendCode("findpassword");
                    }
                } else {
                    ToastUtils.showToastNet(FindPasswordActivity.this);
                }
                break;
            case R.id.activity_find_password_backGcsTeam:
                startActivity(new Intent(this, FindGcsPasswordActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);

        TextView find_password_service = findViewById(R.id.menu_flowTv);
        find_password_service.setText("客服帮助");
        // The title-bar text view doubles as a customer-help link on this screen.
        find_password_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindPasswordActivity.this, PwKefuHelpActivity.class);
                startActivity(intent);
            }
        });

        // Assigned before initViews, so both fields are ready before any listener registered there
        // can fire.
        context = this;
        activity = this;
        initViews();
    }
}
