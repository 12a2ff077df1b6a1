/*
 * Resets a team engineer account's password under the title "密码找回", using a phone number and
 * verification code received through the intent extras. After the reset it routes the user
 * according to whether the account is bound to WeChat. onClick checks the password length, reads
 * the extras and calls commit. commit shows a loading toast and sends the account name, the
 * Encrypt.EncoderByMd5 form of the new password, the phone number and the code as a JSON POST. On
 * success the response body's isBindWechatAccount flag selects either the WeChat bind screen or
 * the login screen. On failure the server's message is shown.
 */
package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.View.LoginEditText;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.activity.abmain.LoginActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.Encrypt;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zalneno.dcone.engineer.wxapi.WechatBindViewActivity;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GcsTeampwamendActivity extends AbsBaseActivity {
    private LoginEditText accountEt, passwordEt;
    private Button commitBtn;
    @Override
    protected void initDatas() {

    }

    @Override
    protected void initView() {
        super.initView();
        closeSensor(false);
        setTabTitleText("密码找回");
        setTabBackVisible(true);

        accountEt = (LoginEditText)byView(R.id.activity_gcsteam_pwamend_account);
        passwordEt = (LoginEditText)byView(R.id.activity_gcsteam_pwamend_passwordEt);
        commitBtn = (Button)byView(R.id.activity_gcsteam_pwamend_signOut);
        commitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.activity_gcsteam_pwamend_signOut:
                // A password of 5 characters is rejected and one of 6 is accepted, since only
                // lengths below 6 stop the flow.
                if (passwordEt.getTextString().length() < 6) {
                    ToastUtils.setCenter(GcsTeampwamendActivity.this, "密码必须大于6位");
                    return;
                }
                // The phone number and code are not entered on this screen; they must arrive in
                // the extras under Global.PHONENUMBER and Global.CODE.
                Bundle bundle = this.getIntent().getExtras();
                String phoneNumber = bundle.getString(Global.PHONENUMBER);
                String code = bundle.getString(Global.CODE);
                commit(phoneNumber,code);
                break;
        }
    }

    private void commit(String phoneNumber, String code){

        // The loading toast stays up until onResponse dismisses it.
        ToastUtils.showLoadingToast(GcsTeampwamendActivity.this);
        ToastUtils.changeshowLoadingToastText("请稍等");

        Map<String, String> params = new HashMap<String, String>();
        //入参
        params.put(Global.LOGIN_NAME, accountEt.getTextString());
        // The typed password leaves the device only in the form EncoderByMd5 returns.
        params.put(Global.RESET_PASSWORD, Encrypt.EncoderByMd5(passwordEt.getTextString()));
        params.put(Global.PHONENUMBER, phoneNumber);
        params.put(Global.CODE, code);

        JSONObject jsonObject = new JSONObject(params);
        // No access-token header is added; the request is identified by the phone number and code
        // in its body.
        com.zhy.http.okhttp.OkHttpUtils.postString().url(Global.SERVER_URL + "/api/enterpriseEngieer/forgotPassword").content(jsonObject.toString()).mediaType(MediaType.parse(Global.APPLICATION_JSON))
                .build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
                AllApplication.handleRequestError(e.getMessage(), activity);
            }


            @Override
            public void onResponse(String response, int id) {
                // The toast is dismissed before parsing, so it is hidden on success, on a failure
                // result and on malformed JSON alike.
                ToastUtils.dismissLoadingToast();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString(Global.RESULT);
                    String body = jsonObject.optString(Global.BODY);
                    if (result.equals(Global.SUCCESS)) {
                        // The body is parsed as its own JSON string, so Gson fills IsBindBean from
                        // the fields inside body, not from the envelope.
                        IsBindBean bean = new Gson().fromJson(body, IsBindBean.class);
                        String isBind = bean.getIsBindWechatAccount();
                        // "0" opens WeChat binding and "1" leads to login; null or any other value
                        // does nothing and leaves this screen open.
                        if(isBind != null && isBind.equals("0")){
                            goTo(GcsTeampwamendActivity.this, WechatBindViewActivity.class);
                        }else if("1".equals(isBind)){
                            // The activities collected by ActivityCollector are finished first,
                            // and then the login screen is opened.
                            ActivityCollector.finishAll();
                            goTo(GcsTeampwamendActivity.this, LoginActivity.class);
                        }
                    } else {
                        // optString returns an empty string when no message is present, so the
                        // toast may be blank.
                        String message = jsonObject.optString(Global.MESSAGE);
                        ToastUtils.setCenter(GcsTeampwamendActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    protected int setLayout() {
        return R.layout.activity_gcsteam_pwamend;
    }

    /**
     * Holds only the binding flag; Gson sets isBindWechatAccount by matching the field name
     * against the body's key.
     */
    class IsBindBean{
        String isBindWechatAccount;

        public String getIsBindWechatAccount() {
            return isBindWechatAccount;
        }

        public void setIsBindWechatAccount(String isBindWechatAccount) {
            this.isBindWechatAccount = isBindWechatAccount;
        }
    }
}
