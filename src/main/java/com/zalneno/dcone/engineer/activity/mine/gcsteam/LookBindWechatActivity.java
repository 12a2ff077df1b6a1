/*
 * Shows whether the account is bound to WeChat, based on the cached isBindWechatAccount value, and
 * hides the bind button once it is bound. Tapping bind records this page under the "page"
 * preference and starts WeChat login through WXEntryActivity. Because onResume calls showState
 * again, the state is re-read from the cache each time the page returns to the foreground.
 */
package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import android.view.View;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.wxapi.WXEntryActivity;

/**
 * 查看微信绑定状态，未绑定时去微信授权绑定
 */
public class LookBindWechatActivity extends AbsBaseActivity {

    private TextView stateTv;
    private TextView bindTv;

    @Override
    protected int setLayout() {
        return R.layout.activity_look_bind_wechat;
    }

    @Override
    protected void initView() {
        super.initView();
        setTabBackVisible(true);
        setTabTitleText("绑定微信");
        stateTv = (TextView) byView(R.id.activity_look_bind_wechat_stateTv);
        bindTv = (TextView) byView(R.id.activity_look_bind_wechat_bindTv);
        bindTv.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        showState();
    }

    /**
     * isBindWechatAccount为"1"时已绑定
     */
    private void showState() {
        // Only the exact string "1" counts as bound. A missing value, null or any other text shows
        // "未绑定" and keeps the button visible.
        if ("1".equals(ShareUtils.getString(this, "isBindWechatAccount", null))) {
            stateTv.setText("已绑定");
            bindTv.setVisibility(View.GONE);
        } else {
            stateTv.setText("未绑定");
            bindTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_look_bind_wechat_bindTv:
                //微信回调页面据此走绑定接口
                ShareUtils.setString(this, "page", "LookBindWechatActivity");
                WXEntryActivity.loginWeixin(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the cache on every resume, so a change written while another screen was in
        // front shows up without restarting this page.
        showState();
    }
}
