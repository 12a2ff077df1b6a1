/*
 * Shows two accounts linked to one WeChat identity and logs in with the one tapped. initDatas
 * fills both rows from the intent extras and stores their user types. A tap passes the matching
 * type to weChatLogin, which calls the engineer or employee login endpoint with the unionid saved
 * in preferences and the app version. A successful reply is parsed into LoginReturn and written
 * field by field into ShareUtils storage; then MainActivity opens and this screen finishes.
 */
package com.zalneno.dcone.engineer.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalneno.dcone.engineer.Bean.LoginReturn;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.PackageUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个微信绑定了两个账号：选择用哪一个登录
 */
public class WechatSelectActivity extends AbsBaseActivity {

    /**
     * User types of the two rows, taken from the extras. They stay null when the activity starts
     * without extras, and a tap then does nothing because weChatLogin ignores unknown types.
     */
    private String pUserType;
    private String gUserType;

    @Override
    protected int setLayout() {
        return R.layout.activity_wechat_select;
    }

    @Override
    protected void initView() {
        super.initView();
        closeSensor(false);
        setTabBackVisible(true);
        setTabTitleText("选择登录账号");
        RelativeLayout pRl = (RelativeLayout) byView(R.id.activity_wechat_select_pRl);
        RelativeLayout gRl = (RelativeLayout) byView(R.id.activity_wechat_select_gRl);
        // This activity is the click listener, and onClick tells the two rows apart by view id.
        pRl.setOnClickListener(this);
        gRl.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        Bundle b = getIntent().getExtras();
        // Without extras the rows keep their layout defaults.
        if (b == null) {
            return;
        }
        pUserType = b.getString("pUserType");
        gUserType = b.getString("gUserType");
        showAccount((ImageView) byView(R.id.activity_wechat_select_pImg),
                (TextView) byView(R.id.activity_wechat_select_pNameTv), b.getString("pImgurl"), b.getString("pNamestr"));
        showAccount((ImageView) byView(R.id.activity_wechat_select_gImg),
                (TextView) byView(R.id.activity_wechat_select_gNameTv), b.getString("gImgurl"), b.getString("gNamestr"));
    }

    private void showAccount(ImageView img, TextView nameTv, String imgUrl, String name) {
        nameTv.setText(name);
        // An empty or null URL shows the default avatar directly. Otherwise Glide shows the
        // default avatar while loading and on failure.
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(this).load(imgUrl).placeholder(R.drawable.ease_default_avatar)
                    .error(R.drawable.ease_default_avatar).into(img);
        } else {
            img.setImageResource(R.drawable.ease_default_avatar);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_wechat_select_pRl:
                weChatLogin(pUserType);
                break;
            case R.id.activity_wechat_select_gRl:
                weChatLogin(gUserType);
                break;
        }
    }

    /**
     * 以选中账号的类型微信登录：ENGINEER个人工程师，EMPLOYEE企业工程师
     */
    private void weChatLogin(String userType) {
        String url;
        // Only "ENGINEER" and "EMPLOYEE" choose an endpoint. Any other value, null included,
        // returns before the loading dialog opens, so nothing is left to dismiss.
        if ("ENGINEER".equals(userType)) {
            url = Global.SERVER_URL + "/api/wechat/engineerLogin";
        } else if ("EMPLOYEE".equals(userType)) {
            url = Global.SERVER_URL + "/api/wechat/employeeLogin";
        } else {
            return;
        }
        ToastUtils.showLoadingToast(this);
        // The unionid must already be in preferences under Global.UNIONID. "version" carries
        // PackageUtils.getVersionName, which is never null.
        OkHttpUtils.get().url(url)
                .addParams(Global.UNIONID, ShareUtils.getString(this, Global.UNIONID, null))
                .addParams("version", PackageUtils.getVersionName(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A request failure goes to AllApplication.handleRequestError with the exception
                // message.
                AllApplication.handleRequestError(e.getMessage(), activity);
            }

            @Override
            public void onResponse(String response, int id) {
                // The dialog is closed first, so both the success branch and the failure branch
                // leave no dialog open.
                ToastUtils.dismissLoadingToast();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success means the RESULT field equals Global.SUCCESS. The BODY field is a
                    // JSON string that Gson maps onto LoginReturn; on any other result the MESSAGE
                    // field is shown as a toast.
                    if (Global.SUCCESS.equals(jsonObject.optString(Global.RESULT))) {
                        LoginReturn lr = new Gson().fromJson(jsonObject.optString(Global.BODY), LoginReturn.class);
                        saveLogin(lr);
                        // The login is saved before MainActivity starts, and finish removes this
                        // screen so that back does not return to it.
                        startActivity(new Intent(WechatSelectActivity.this, MainActivity.class));
                        finish();
                    } else {
                        ToastUtils.set(WechatSelectActivity.this, jsonObject.optString(Global.MESSAGE));
                    }
                } catch (JSONException e) {
                    // Malformed JSON is printed and then reported through the same error handler
                    // as network failures.
                    e.printStackTrace();
                    AllApplication.handleRequestError(e.getMessage(), activity);
                }
            }
        });
    }

    /**
     * 保存登录信息（与账号登录相同的字段）
     */
    private void saveLogin(LoginReturn lr) {
        // Keys that also appear in ShareUtils.LOGIN_KEYS, such as ACCESS_TOKEN, USER_ID and
        // "isBindWechatAccount", are the ones cleared on logout. The other keys written here stay.
        save(Global.ACCESS_TOKEN, lr.getAccess_token());
        save(Global.USER_ID, lr.getUserId());
        save(Global.PHONENUMBER, lr.getPhonenumber());
        save(Global.EMAIL, lr.getEMail());
        save(Global.FULLNAME, lr.getFullName());
        save(Global.ISREALNAME, lr.getIsRealname());
        save(Global.ID_NUMBER, lr.getIdNumber());
        save(Global.ID_CARD_PICTURE, lr.getIdCardPicture());
        save(Global.HEADPORTRAIT, lr.getHeadPortrait());
        save(Global.HEADPORTRAITURL, lr.getHeadPortraitUrl());
        save(Global.SEX, lr.getSex());
        save(Global.WORKLIFE, lr.getWorkLife());
        save(Global.INTRODUCTION, lr.getIntroduction());
        save(Global.VALIDPERIOD, lr.getValidperiod());
        save(Global.ACOUNT, lr.getAcount());
        save(Global.HXPASSWORD, lr.getHxPassword());
        save(Global.NICKNAME, lr.getNickName());
        save("isBindWechatAccount", lr.getIsBindWechatAccount());
        save(Global.BUSINESSLICENCEAUDITSTATUS, lr.getBusinessLicenceAuditStatus());
        save(Global.TAXREGISTRATIONAUDITSTATUS, lr.getTaxRegistrationAuditStatus());
        save(Global.TAXPAYERAUDITSTATUS, lr.getTaxpayerAuditStatus());
        save(Global.DEPARTMENTID, lr.getDepartmentId());
        save(Global.EMPLOYEEID, lr.getEmployeeId());
        save(Global.ENTERPRISEMARK, lr.getEnterpriseMark());
        save(Global.ENTERPRISENAME, lr.getEnterpriseName());
        save(Global.ESTABLISHMENTDATE, lr.getEstablishmentDate());
        save(Global.LOGIN_NAME, lr.getLoginName());
        save(Global.ROLE, lr.getRole());
        save("staffname", lr.getStaffNum());
        save("ismanager", lr.getIsManager());
    }

    private void save(String key, String value) {
        // A null field is skipped, which leaves the key's existing value in place rather than
        // removing it.
        if (value != null) {
            ShareUtils.setString(this, key, value);
        }
    }
}
