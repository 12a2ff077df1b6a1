/*
 * On a forced-logout broadcast it shows a notice, clears stored login data, closes every tracked
 * activity and opens the login page.
 */
package com.zalneno.dcone.engineer.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.activity.abmain.LoginActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.ShareUtils;

/**
 * 帐号在其他设备登录（广播 com.zalneno.dcone.engineer.receiver.relogin）：清掉登录信息，关掉页面回到登录页
 */
public class ReLoginReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 每个打开的页面各注册了一个，只让第一个（登录信息还在时）处理
        if (ShareUtils.getString(context, Global.ACCESS_TOKEN, null) == null) {
            return;
        }
        Toast.makeText(context, "您的帐号已在其他设备登录，请重新登录", Toast.LENGTH_LONG).show();
        ShareUtils.exitAppCleanData(context);
        ActivityCollector.finishAll();
        Intent login = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed because a receiver's Context may not be an Activity; CLEAR_TOP drops
        // any login page already in the stack above its target.
        login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(login);
    }
}
