/*
 * Handles the first step of recovering an engineer-team password by SMS: the user enters a phone
 * number, requests a code, and submits both for checking. Tapping the send view first checks for a
 * network and a valid phone number. It then points ValidePhoneView at the team SMS endpoint with
 * the findGcsTeam code type. commitData posts the phone and code as JSON. A success result passes
 * both in a Bundle to GcsTeampwamendActivity; an error result shows a wrong-code toast. The right
 * tab text opens PwKefuHelpActivity.
 */
package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.View.LoginEditText;
import com.zalneno.dcone.engineer.View.ValidePhoneView;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.InputCheck;
import com.zalneno.dcone.engineer.utils.NetUtils;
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

public class FindGcsPasswordActivity extends AbsBaseActivity {


    private LoginEditText phoneNum;
    private LoginEditText phoneCode;
    private Button commitBtn;
    private ValidePhoneView sendCode;

    @Override
    protected int setLayout() {
        return R.layout.activity_find_gcspassword;
    }

    @Override
    protected void initView() {
        super.initView();
        closeSensor(false);
        setTabBackVisible(true);
        setTabTitleText("密码找回");
        mTabRightText.setText("客服帮助");
        phoneNum = (LoginEditText) byView(R.id.activity_find_gcspassword_phoneEt);
        phoneCode = (LoginEditText) byView(R.id.activity_find_gcspassword_phoneCode);
        commitBtn = (Button) byView(R.id.activity_find_gcspassword_findPasswordComplete);
        sendCode = (ValidePhoneView) byView(R.id.sendCode);
        sendCode.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        // A view keeps a single click listener, so the listener set just below overwrites this
        // one.
        mTabRightText.setOnClickListener(this);


        // Replaces the listener above, so taps on the right tab text open the help screen and
        // never reach onClick.
        mTabRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goTo(FindGcsPasswordActivity.this, PwKefuHelpActivity.class);
            }
        });
    }

    @Override
    protected void initDatas() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.activity_find_gcspassword_findPasswordComplete:
                commitData();
                break;
            case R.id.sendCode:
                // Checks for a network before anything else. With no network, only the network
                // toast is shown.
                Boolean netState = NetUtils.isOpenNetwork(this);
                if (netState) {
                    // A code is sent only when checkPhoneNumber accepts the entered number.
                    if(InputCheck.checkPhoneNumber(FindGcsPasswordActivity.this,phoneNum.getTextString())) {
                        // The view is given the phone field, the endpoint and the code type before
                        // sendCode is called.
                        sendCode.setEditPhone(phoneNum);
                        sendCode.setUrl(Global.SERVER_URL + "/api/SMSVerification/sendTeamSMS");//请求地址
                        sendCode.sendCode("findGcsTeam");//验证码种类
                    }
                } else {
                    ToastUtils.showToastNet(FindGcsPasswordActivity.this);
                }
                break;
        }
    }

    /**
     * 将相关信息提交到服务器，验证通过之后跳到下一个页面
     */
    private void commitData() {
        // The number is saved to preferences before the server has checked the code, so it is
        // stored even when the check fails.
        ShareUtils.setString(this, Global.PHONENUMBER, phoneNum.getTextString());
        //提交到服务器判断验证码是否正确，验证通过执行下面代码
        Map<String, String> map = new HashMap<>();
        map.put(Global.ACCESS_PHONE_NUMBER, phoneNum.getTextString());
        map.put(Global.CODE, phoneCode.getTextString());
        // Phone and code are sent as a JSON object keyed by the Global constants.
        JSONObject jsonObject = new JSONObject(map);
        OkHttpUtils.postString()
                .url(Global.SERVER_URL + "/api/SMSVerification/validateTeamCode")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse(Global.APPLICATION_JSON))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString(Global.RESULT);

                            // Only a success result moves on. An error result shows the wrong-code
                            // toast, and any other result or unparseable response does nothing
                            // visible.
                            if (result.equals(Global.SUCCESS)) {
                                Bundle bundle = new Bundle();
                                // The next screen receives the same phone and code under the
                                // PHONENUMBER and CODE keys.
                                bundle.putString(Global.PHONENUMBER, phoneNum.getTextString());
                                bundle.putString(Global.CODE, phoneCode.getTextString());
                                goTo(FindGcsPasswordActivity.this, GcsTeampwamendActivity.class, bundle);
                            }else if(result.equals(Global.ERROR)){
                                ToastUtils.setCenter(FindGcsPasswordActivity.this,"输入的验证码错误");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
