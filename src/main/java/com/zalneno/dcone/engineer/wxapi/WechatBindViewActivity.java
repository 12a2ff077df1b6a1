/*
 * Offers two choices. Bind stores two preference values and starts the WeChat login flow through
 * WXEntryActivity.loginWeixin. Unbind opens the login screen and then closes every activity
 * tracked by ActivityCollector.
 */
package com.zalneno.dcone.engineer.wxapi;

import android.view.View;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.activity.abmain.LoginActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.ShareUtils;

/**
 * 微信绑定页面
 */

public class WechatBindViewActivity extends AbsBaseActivity {
    @Override
    protected int setLayout() {
        return R.layout.activity_wechatbindview;
    }

    @Override
    protected void initView() {
        super.initView();
        closeSensor(false);
        setTabTitleText("绑定微信");

        TextView bindView = (TextView) byView(R.id.activity_wechat_bind_view_bindTv);
        TextView unbindView = (TextView) byView(R.id.activity_wechat_bind_view_unbindTv);
        bindView.setOnClickListener(this);
        unbindView.setOnClickListener(this);
    }

    /**
     * Nothing is loaded at start; the screen only reacts to the two taps.
     */
    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_wechat_bind_view_bindTv:
                // Both values are written before loginWeixin is called, so they are already stored
                // when the WeChat flow begins.
                ShareUtils.setString(WechatBindViewActivity.this, Global.CHANGEPW, "changePw");
                ShareUtils.setString(WechatBindViewActivity.this, "userType", "EMPLOYEE");
                WXEntryActivity.loginWeixin(this);
                break;
            case R.id.activity_wechat_bind_view_unbindTv:
                // The login screen is started before finishAll runs, so the app still has a screen
                // to show after the tracked activities close.
                goTo(this, LoginActivity.class);

                //进入登录页面并关闭所有页面
                ActivityCollector.finishAll();
                break;
        }
    }
}
