/*
 * A static password-recovery help page whose only action is a customer-service phone link. Tapping
 * it opens the dialer prefilled with the number from R.string.kefu_phone. closeSensor(false) is
 * called during view setup, as the existing comment there notes.
 */
package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;

/**
 * 找回密码的客服帮助：说明，拨打客服电话（未登录时可用的帮助；在线客服要登录）
 */
public class PwKefuHelpActivity extends AbsBaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_pw_kefu_help;
    }

    @Override
    protected void initView() {
        super.initView();
        setTabBackVisible(true);
        setTabTitleText("客服帮助");
        //未登录的界面，不开启摇一摇客服
        closeSensor(false);
        TextView callTv = (TextView) byView(R.id.activity_pw_kefu_help_callTv);
        callTv.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_pw_kefu_help_callTv:
                //打开拨号界面，不需要拨打电话权限
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.kefu_phone)));
                startActivity(intent);
                break;
        }
    }
}
