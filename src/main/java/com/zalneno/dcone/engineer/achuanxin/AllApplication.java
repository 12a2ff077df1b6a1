/*
 * At process start it keeps the application context, registers with WeChat and sets up the chat
 * client; handleRequestError is the shared failure path for network calls, and it either forces a
 * re-login or shows a network or server notice.
 */
package com.zalneno.dcone.engineer.achuanxin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.activity.abmain.LoginActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;

/**
 * 应用：启动时注册微信、初始化即时通讯；请求失败的统一处理
 */
public class AllApplication extends Application {

    /** 应用的 Context */
    public static Context a;

    /** 微信 */
    public static IWXAPI wxApi;
    public static String appId = Global.APP_ID;
    /** 占位值：微信登录换取 access_token 需要在这里填真实的 AppSecret */
    public static String appSecret = "YOUR_WECHAT_APP_SECRET";

    @Override
    public void onCreate() {
        super.onCreate();
        a = getApplicationContext();

        // 注册到微信（登录页在 WXEntryActivity 之前就要用 wxApi）
        wxApi = WXAPIFactory.createWXAPI(this, appId, true);
        wxApi.registerApp(appId);

        // 即时通讯
        EMOptions options = new EMOptions();
        // Friend invitations are not accepted automatically.
        options.setAcceptInvitationAlways(false);
        // Running init in onCreate makes the chat client ready before any activity uses EMClient.
        EMClient.getInstance().init(this, options);
    }

    /**
     * 请求失败时调用（e.getMessage() 和当前页面）：关掉加载框；登录失效（401）时清掉登录信息回到登录页，
     * 否则提示网络或服务器连接失败。
     */
    public static void handleRequestError(String message, Activity activity) {
        // Runs before the finishing check so the loading toast closes even when the page is
        // already gone.
        ToastUtils.dismissLoadingToast();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Re-login is chosen only when the trimmed message ends with a space followed by
        // Global.RESTARTLOGIN, so the status has to be the last word.
        if (message != null && message.trim().endsWith(" " + Global.RESTARTLOGIN)) {
            ToastUtils.set(activity, "登录失效，请重新登录!");
            ShareUtils.exitAppCleanData(activity);
            Intent logout = new Intent();
            logout.setAction("broadcast_login_out");
            activity.sendBroadcast(logout);
            ActivityCollector.finishAll();
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        } else if (!NetUtils.isOpenNetwork(activity)) {
            ToastUtils.showToastNet(activity);
        } else {
            ToastUtils.setCenter(activity, "连接服务器失败，请检查网络或稍后重试");
        }
    }
}
