/*
 * Changes the login password. Input is checked locally, both passwords are hashed with
 * Encrypt.EncoderByMd5, and they are posted to an endpoint chosen by the stored role. On success
 * the stored login data is cleared and the app goes back to the login screen. The three fields are
 * saved to SharedPreferences in onPause and restored in initDatas, so their text survives leaving
 * and returning to the screen.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.activity.abmain.LoginActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.Encrypt;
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

/**
 * 修改登录密码
 */
public class ChangePasswordActivity extends AbsBaseActivity {

    private EditText oldPasswordEt, newPasswordEt, newPasswordAgainEt;

    @Override
    protected int setLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initView() {
        super.initView();
        setTabBackVisible(true);
        setTabTitleText("修改密码");
        oldPasswordEt = (EditText) byView(R.id.activity_change_password_oldEt);
        newPasswordEt = (EditText) byView(R.id.activity_change_password_newEt);
        newPasswordAgainEt = (EditText) byView(R.id.activity_change_password_againEt);
        Button commitBtn = (Button) byView(R.id.activity_change_password_commitBtn);
        commitBtn.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // An empty default leaves the fields blank on the first visit.
        oldPasswordEt.setText(ShareUtils.getString(this, Global.SHORT_CHANGEPASSWORD_OLDPASSWORD, ""));
        newPasswordEt.setText(ShareUtils.getString(this, Global.SHORT_CHANGEPASSWORD_NEWPASSWORD, ""));
        newPasswordAgainEt.setText(ShareUtils.getString(this, Global.SHORT_CHANGEPASSWORD_NEWPASSWORDAGAIN, ""));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs each time the screen leaves the foreground, including when it finishes, so the
        // prefs always hold the latest field text.
        ShareUtils.setString(this, Global.SHORT_CHANGEPASSWORD_OLDPASSWORD, oldPasswordEt.getText().toString());
        ShareUtils.setString(this, Global.SHORT_CHANGEPASSWORD_NEWPASSWORD, newPasswordEt.getText().toString());
        ShareUtils.setString(this, Global.SHORT_CHANGEPASSWORD_NEWPASSWORDAGAIN, newPasswordAgainEt.getText().toString());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_change_password_commitBtn:
                String oldPassword = oldPasswordEt.getText().toString();
                String newPassword = newPasswordEt.getText().toString();
                // Checks run in order and the first failure shows its toast. A new password of 6
                // to 64 characters, counted by length(), is accepted.
                if (TextUtils.isEmpty(oldPassword)) {
                    ToastUtils.setCenter(this, "请输入原密码");
                } else if (newPassword.length() < 6) {
                    ToastUtils.setCenter(this, "密码至少为6位");
                } else if (newPassword.length() > 64) {
                    ToastUtils.setCenter(this, "密码不能大于64位");
                } else if (!newPassword.equals(newPasswordAgainEt.getText().toString())) {
                    ToastUtils.setCenter(this, "两次输入的新密码不一致");
                } else if (NetUtils.isOpenNetwork(this)) {
                    changePassword(oldPassword, newPassword);
                } else {
                    ToastUtils.showToastNet(this);
                }
                break;
        }
    }

    private void changePassword(String oldPassword, String newPassword) {
        ToastUtils.showLoadingToast(this);
        Map<String, String> map = new HashMap<>();
        // Both passwords are hashed before they go into the map, so the request body carries only
        // digests.
        map.put(Global.PASSWORD, Encrypt.EncoderByMd5(oldPassword));
        map.put(Global.RESET_PASSWORD, Encrypt.EncoderByMd5(newPassword));
        String url;
        String role = ShareUtils.getString(this, Global.ROLE, null);
        // A role of exactly "1001" sends EMPLOYEEID to the enterprise endpoint; any other value,
        // null included, sends USER_ID to the user endpoint.
        if (role != null && role.equals("1001")) {//公司(工程师)
            map.put(Global.EMPLOYEEID, ShareUtils.getString(this, Global.EMPLOYEEID, null));
            url = Global.SERVER_URL + "/server/enterprise/changePassword";
        } else {//个人
            map.put(Global.USER_ID, ShareUtils.getString(this, Global.USER_ID, null));
            url = Global.SERVER_URL + "/server/user/changePassword";
        }
        JSONObject json = new JSONObject(map);
        OkHttpUtils.postString()
                .url(url)
                .content(json.toString())
                .mediaType(MediaType.parse(Global.APPLICATION_JSON))
                .addHeader(Global.ACCESS_TOKEN, ShareUtils.getString(this, Global.ACCESS_TOKEN, null))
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
                            JSONObject object = new JSONObject(response);
                            if (Global.SUCCESS.equals(object.optString(Global.RESULT))) {
                                // Clearing the fields before the screen finishes means the onPause
                                // that follows stores empty strings, not the passwords.
                                oldPasswordEt.setText("");
                                newPasswordEt.setText("");
                                newPasswordAgainEt.setText("");
                                //密码已改，重新登录
                                ShareUtils.exitAppCleanData(ChangePasswordActivity.this);
                                // Closes every tracked activity before login opens, so back
                                // navigation cannot return to the signed-in screens.
                                ActivityCollector.finishAll();
                                goTo(ChangePasswordActivity.this, LoginActivity.class);
                                ToastUtils.set(ChangePasswordActivity.this, "修改成功,请重新登录");
                            } else {
                                // Any non-success result shows the server's MESSAGE field as a
                                // toast.
                                ToastUtils.set(ChangePasswordActivity.this, object.optString(Global.MESSAGE));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON gets a generic failure toast.
                            ToastUtils.set(ChangePasswordActivity.this, "修改失败,请稍后重试");
                        }
                    }
                });
    }
}
