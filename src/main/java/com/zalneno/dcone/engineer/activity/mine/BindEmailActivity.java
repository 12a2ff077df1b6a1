/*
 * Binds an email address to the current account with a code sent by email. The user types an
 * address and taps the send-code view; the role decides which server path that view uses. On
 * submit, the address and code are checked and then posted as JSON to the role's bindingEmail
 * endpoint. A success returns the new address to the caller through result code 106 and closes the
 * screen.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.View.LoginEditText;
import com.zalneno.dcone.engineer.View.ValidePhoneView2;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.utils.InputCheck;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindEmailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both inputs are looked up in initView and must exist before initData or any click handler
     * reads them.
     */
    private LoginEditText inputYouEmail, emailCodeEdit;
    private Button submitEmail;
    private ValidePhoneView2 sendCode;
    /**
     * Read once in onCreate and sent as a header with the bind request, so a token saved later is
     * not picked up.
     */
    private String access_token;

    /**
     * Prefills the address passed in by the caller, if one was given.
     */
    private void initData() {
        String email = getIntent().getStringExtra(Global.EMAIL);
        if (email != null) inputYouEmail.setTextString(email);
    }

    private void initView() {
        TextView title = findViewById(R.id.allTitleName);
        title.setText("绑定邮箱");

        ImageView back = findViewById(R.id.backTo);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        inputYouEmail = findViewById(R.id.inputYouEmail);
        emailCodeEdit = findViewById(R.id.EmailCodeEdit);
        submitEmail = findViewById(R.id.submitEmail);
        sendCode = findViewById(R.id.sendCode);

        submitEmail.setOnClickListener(this);
        sendCode.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        access_token = ShareUtils.getString(BindEmailActivity.this, Global.ACCESS_TOKEN, null);

        initView();
        // initData runs after initView because it writes into inputYouEmail, which is null until
        // initView finds it.
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backTo:
                finish();
                break;
            case R.id.sendCode:
                // The check is only non-empty and containing "@"; "a@" passes here, and the
                // stricter InputCheck.checkEmail runs only on submit.
                if (TextUtils.isEmpty(inputYouEmail.getTextString())
                        || !inputYouEmail.getTextString().contains("@")) {
                    ToastUtils.set(BindEmailActivity.this, "请先输入您的邮箱");
                } else {
                    sendCode.setEditPhone(inputYouEmail);
                    String role = ShareUtils.getString(this, Global.ROLE, null);
                    if (role != null && role.equals("1001")) {
                        sendCode.setUrl("/server/enterprise/bindingEmail");
                    } else {
                        sendCode.setUrl("/server/user/bindingEmail");
                    }
                    // The view is given the email field and a role-specific path before sending,
                    // so the code is requested for the address currently typed.
                    sendCode.sendValidateCode("bindEmail");
                }
                break;
            case R.id.submitEmail:
                // Both fields must be filled and the address must contain "@" before
                // InputCheck.checkEmail is consulted; if that check returns false, nothing is
                // sent.
                if (TextUtils.isEmpty(inputYouEmail.getTextString())
                        || TextUtils.isEmpty(emailCodeEdit.getTextString())
                        || !inputYouEmail.getTextString().contains("@")) {
                    ToastUtils.set(BindEmailActivity.this, "请先填写完整您的邮箱和验证码");
                } else if (InputCheck.checkEmail(BindEmailActivity.this, inputYouEmail.getTextString())) {
                    startBindEmail();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Role "1001" sends the saved department id with an enterprise-email key, and other roles send
     * the user id with a plain email key. Both add the code and post to the same path that was
     * used to request it.
     */
    private void startBindEmail() {
        String url;
        Map<String, String> params = new HashMap<String, String>();
        String role = ShareUtils.getString(BindEmailActivity.this, Global.ROLE, null);
        if (role != null && role.equals("1001")) {
            params.put(Global.DEPARTMENTID, ShareUtils.getString(BindEmailActivity.this, Global.DEPARTMENTID, null));
            params.put(Global.ENTERPRISEEMAIL, inputYouEmail.getTextString());
        } else {
            params.put(Global.USER_ID, user_Id);
            params.put(Global.EMAIL, inputYouEmail.getTextString());
        }
        params.put(Global.CODE, emailCodeEdit.getTextString());
        // The map becomes the JSON body, for example {"code":"1234", ...} together with the role's
        // id and email keys.
        JSONObject json = new JSONObject(params);
        if (role != null && role.equals("1001")) {
            url = Global.SERVER_URL + "/server/enterprise/bindingEmail";
        } else {
            url = Global.SERVER_URL + "/server/user/bindingEmail";
        }

        ToastUtils.showLoadingToast(BindEmailActivity.this);
        OkHttpUtils.postString()
                .url(url)
                .content(json.toString())
                .mediaType(MediaType.parse("application/json"))
                .addHeader(Global.ACCESS_TOKEN, access_token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ToastUtils.dismissLoadingToast();
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString(Global.RESULT);
                            // Comparing with Global.SUCCESS first also treats a missing result
                            // field, which optString returns as empty, as a failure.
                            if (Global.SUCCESS.equals(result)) {
                                ToastUtils.set(BindEmailActivity.this, "绑定成功!");
                                Intent intent = new Intent();
                                intent.putExtra(Global.EMAIL, inputYouEmail.getTextString());
                                // The caller receives code 106 with the bound address under
                                // Global.EMAIL, which lets it update its display without
                                // reloading.
                                setResult(106, intent);
                                finish();
                            } else {
                                ToastUtils.dismissLoadingToast();
                                ToastUtils.set(BindEmailActivity.this, json.optString(Global.MESSAGE));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.set(BindEmailActivity.this, "绑定失败,请稍后重试");
                        }
                    }
                });
    }
}
