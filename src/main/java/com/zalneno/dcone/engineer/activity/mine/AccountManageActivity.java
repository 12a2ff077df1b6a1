/*
 * Shows the signed-in account's settings screen and signs the user out. initView reads the saved
 * phone number, role and names from ShareUtils and uses the role to decide which rows are visible
 * and which ones react to taps. onClick opens the phone, password or WeChat screens, or asks for
 * confirmation before calling logoutForNet. On a successful sign-out, saved data is cleared, push
 * and chat sessions are ended, and a "broadcast_login_out" broadcast is sent before LoginActivity
 * opens. The same receiver closes this screen when the phone number changes or a sign-out happens
 * anywhere.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.activity.abmain.LoginActivity;
import com.zalneno.dcone.engineer.activity.mine.gcsteam.LookBindWechatActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zalneno.dcone.engineer.utils.WindowMangers;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tencent.android.tpush.XGPushManager;

import okhttp3.Call;

import android.support.v7.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Closes this screen on either action registered in onCreate, so it does not linger after the
     * phone number changes or the user signs out, including the sign-out this class broadcasts
     * itself.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Builds the screen from saved preferences, so the values shown are whatever was stored at
     * login and do not change while the screen is open.
     */
    private void initView() {
        ImageView backTo = findViewById(R.id.backTo);
        TextView title = findViewById(R.id.allTitleName);
        RelativeLayout activity_account_manage_rl_bind_wechat = findViewById(R.id.activity_account_manage_rl_bind_wechat);
        activity_account_manage_rl_bind_wechat.setOnClickListener(this);
        TextView activity_account_manage_company_name = findViewById(R.id.activity_account_manage_company_name);

        backTo.setOnClickListener(this);
        title.setText("账号管理");
        backTo.setVisibility(View.VISIBLE);

        RelativeLayout accountNumberOne = findViewById(R.id.accountNumberOne); // 更改手机号
        RelativeLayout accountNumberTwo = findViewById(R.id.accountNumberTwo); // 更改密码
        TextView textView = findViewById(R.id.activity_account_manage_accountTv);
        RelativeLayout activity_account_manage_company_Rl = findViewById(R.id.activity_account_manage_company_Rl);
        TextView textView1 = findViewById(R.id.telephoneNum); // 显示手机号码
        textView1.setText(ShareUtils.getString(this, Global.PHONENUMBER, ""));
        // A missing role gives null, and null matches neither role check, so it takes the final
        // else branch.
        String role = ShareUtils.getString(this, Global.ROLE, null);

        accountNumberOne.setOnClickListener(this);
        ImageView arr8 = findViewById(R.id.arr8);
        // For role "1001" the company row keeps its layout visibility, shows the enterprise mark,
        // and the password row is made tappable.
        if (role != null && role.equals("1001")) {// 企业登录
            activity_account_manage_company_name.setText(ShareUtils.getString(this, Global.ENTERPRISEMARK, null));
            accountNumberTwo.setOnClickListener(this);
        } else if (role != null && role.equals("2001")) {
            activity_account_manage_rl_bind_wechat.setVisibility(View.GONE);
            activity_account_manage_company_Rl.setVisibility(View.VISIBLE);
            textView.setText("账户名");
            activity_account_manage_company_name.setText(ShareUtils.getString(AccountManageActivity.this, Global.LOGIN_NAME, null));
            accountNumberTwo.setVisibility(View.GONE);
            arr8.setVisibility(View.GONE);
        } else {
            activity_account_manage_company_Rl.setVisibility(View.GONE);
            accountNumberTwo.setOnClickListener(this);
        }

        Button signOut = findViewById(R.id.signOut); // 退出登录
        // The button is half the window width; for a window 1080 px wide it is 540 px.
        signOut.setWidth(WindowMangers.getWindowWidth(this) / 2);
        signOut.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);

        // The receiver is registered here and unregistered in onDestroy, so the two must stay
        // paired or the registration leaks.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_CHANGE_PHONENUM");
        intentFilter.addAction("broadcast_login_out");
        registerReceiver(receiver, intentFilter);

        initView();

    }

    @Override
    protected void onDestroy() {
        if (receiver != null) unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * The accountNumberTwo case is reached only when initView attached a listener to that row,
     * which it does for every role except "2001".
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backTo:
                finish();
                break;
            case R.id.accountNumberOne:
                startActivity(new Intent(AccountManageActivity.this, ChangePhoneActivity.class));
                break;
            case R.id.accountNumberTwo:
                startActivity(new Intent(AccountManageActivity.this, ChangePasswordActivity.class));
                break;
            case R.id.activity_account_manage_rl_bind_wechat:
                startActivity(new Intent(AccountManageActivity.this, LookBindWechatActivity.class));
                break;

            case R.id.signOut:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("您确定要退出吗?");
                // Sign-out runs from the negative button, which carries the "确认" label; the
                // positive button carries "取消" and just dismisses the dialog.
                builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int arg1) {
                        logoutForNet();
                    }
                });
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                builder.show();
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录功能
     */
    private void logoutForNet() {
        // Sends the sign-out request only when the network is open and a token is saved; otherwise
        // it shows the network-error toast, even if the real cause is a missing token.
        String access_token = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        if (NetUtils.isOpenNetwork(this) && !TextUtils.isEmpty(access_token)) {
            ToastUtils.showLoadingToast(AccountManageActivity.this);

            OkHttpUtils.get()
                    .url(Global.SERVER_URL + "/server/user/logOff")
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .addHeader(Global.ACCESS_TOKEN, access_token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed request is passed to AllApplication.handleRequestError, and
                            // no local state is cleared, so the user stays signed in.
                            AllApplication.handleRequestError(e.getMessage(), AccountManageActivity.this);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The loading toast is dismissed first, so it also goes away when the
                            // body is not valid JSON.
                            ToastUtils.dismissLoadingToast();
                            try {
                                JSONObject json = new JSONObject(response);
                                String result = json.optString(Global.RESULT);
                                String message = json.optString(Global.MESSAGE);
                                // Local sign-out happens only when the server's result field
                                // equals Global.SUCCESS; any other result shows the server's
                                // message and changes nothing.
                                if (result.equals(Global.SUCCESS)) {
                                    ActivityCollector.finishAll();
                                    // The two flags are written after all saved data is cleared;
                                    // writing them first would let the clear erase them.
                                    ShareUtils.clearAllData(AccountManageActivity.this);
                                    ShareUtils.setBoolean(AccountManageActivity.this, false, "isFirstEnter1");

                                    ShareUtils.setBoolean(AccountManageActivity.this, true, "isFirstShowThreeImage");
                                    // Push is unregistered and the chat client is logged out
                                    // without waiting, because its callbacks are empty and the
                                    // next steps do not depend on them.
                                    XGPushManager.unregisterPush(AccountManageActivity.this);
                                    // EMCLIENT 退出登陆
                                    EMClient.getInstance().logout(true, new EMCallBack() {

                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {
                                        }

                                        @Override
                                        public void onError(int code, String message) {
                                        }
                                    });
                                    // This broadcast also reaches this activity's own receiver,
                                    // which calls finish, along with any other screen listening
                                    // for the action.
                                    Intent intent1=new Intent();
                                    intent1.setAction("broadcast_login_out");
                                    sendBroadcast(intent1);
                                    Intent intent = new Intent(AccountManageActivity.this,
                                            LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    // A non-success result leaves the token and preferences
                                    // intact, so the user can try again.
                                    ToastUtils.showDialogToast(AccountManageActivity.this, message);
                                }
                            } catch (JSONException e) {
                                // A malformed response is only printed, with no message to the
                                // user.
                                e.printStackTrace();
                            }
                        }
                    });

        } else {
            ToastUtils.showDialogToast(this, R.string.net_error);
        }
    }
}
