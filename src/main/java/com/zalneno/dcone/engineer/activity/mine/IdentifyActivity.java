/*
 * Shows the identity-verification menu: the Alipay and ID-card rows open IdentifyThreeActivity
 * with a cerfity extra of alipay or idcard, while the WeChat row only shows a toast. A receiver
 * registered in onCreate for BROADCAST_IDENTIFY_ACTIVITY finishes the screen and is unregistered
 * in onDestroy. IdentifyThreeActivity listens for the same action, so one broadcast closes both
 * screens.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.utils.ToastUtils;

public class IdentifyActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Action string shared with IdentifyThreeActivity; sending it finishes both screens.
     */
    public  static final String BROADCAST_IDENTIFY_ACTIVITY = "BROADCAST_IDENTIFY_ACTIVITY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_IDENTIFY_ACTIVITY);
        registerReceiver(receiver,filter);

        initView();
    }

    /**
     * 注册广播关闭自己
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        // Any broadcast with the registered action finishes this screen; the Intent's contents are
        // not read.
        @Override
        public void onReceive(Context context, Intent intent) {
            IdentifyActivity.this.finish();
        }
    };

    /**
     * 组建属性初始化
     */
    private void initView() {

        // 组件实例
        ImageView backTo = findViewById(R.id.backTo);
        TextView allTitleName = findViewById(R.id.allTitleName);
        RelativeLayout alipayItem = findViewById(R.id.alipayItem);
        RelativeLayout weChatItem = findViewById(R.id.weChatItem);
        RelativeLayout IDcardItem = findViewById(R.id.IDcardItem);

        // 点击事件
        alipayItem.setOnClickListener(this);
        weChatItem.setOnClickListener(this);
        IDcardItem.setOnClickListener(this);

        backTo.setVisibility(View.VISIBLE);
        backTo.setOnClickListener(this);

        // 显示名称设置
        allTitleName.setText(getResources().getString(R.string.personInformationIdentify));

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            //返回上一个界面
            case R.id.backTo:
                finish();
                break;
                // 支付宝验证
            case R.id.alipayItem:
                intent = new Intent(this,IdentifyThreeActivity.class);
                // The extra key is spelled cerfity and must match the key IdentifyThreeActivity
                // reads.
                intent.putExtra("cerfity","alipay");
                startActivity(intent);
                break;
                // 微信验证
            case R.id.weChatItem:
                ToastUtils.set(this,"微信认证");
                break;
                // 身份验证
            case R.id.IDcardItem:
                intent = new Intent(this,IdentifyThreeActivity.class);
                intent.putExtra("cerfity","idcard");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver is not left registered after the
        // screen is gone.
        if(receiver != null){
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
