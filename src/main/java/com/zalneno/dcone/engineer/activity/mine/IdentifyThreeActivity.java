/*
 * Collects a full name and an ID card number for the verification type named by the cerfity extra,
 * and forwards both to UploadActivity. The title and hint texts change for alipay or idcard, and
 * the name field is prefilled from the saved Global.FULLNAME. Like IdentifyActivity, it registers
 * for IdentifyActivity.BROADCAST_IDENTIFY_ACTIVITY in onCreate and unregisters in onDestroy. It
 * stays open behind UploadActivity until that broadcast arrives.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.View.LoginAutoCompleteEdit;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.utils.EditChangedListener;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;

public class IdentifyThreeActivity extends BaseActivity implements View.OnClickListener{

    private TextView identifyTitle;
    private Button nextStep;
    private LoginAutoCompleteEdit inputCardNum;
    private LoginAutoCompleteEdit editName;
    private String fullname;
    /**
     * Hint texts rewritten only for the alipay type; other types keep the layout text.
     */
    private TextView zhifuOneTV;
    private TextView zhifuTwoTV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_three);

        IntentFilter filter = new IntentFilter();
        filter.addAction(IdentifyActivity.BROADCAST_IDENTIFY_ACTIVITY);
        registerReceiver(receiver,filter);

        initView();
    }

    /**
     * 广播注册，结束自己
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            IdentifyThreeActivity.this.finish();
        }
    };

    /**
     * 组件初始化
     */
    private void initView() {

        // 事件绑定
        ImageView backTo = findViewById(R.id.backTo);
        identifyTitle = findViewById(R.id.allTitleName);
        nextStep = findViewById(R.id.nextStep);
        inputCardNum = findViewById(R.id.pleaseInputIdentifyCardNum);
        editName = findViewById(R.id.editName);
        TextView showOneOriginalItem = findViewById(R.id.textView47);

        //组件设置内容
        backTo.setVisibility(View.VISIBLE);
        //支付宝认证显示的内容
        zhifuOneTV = findViewById(R.id.zhifuOneTV);
        zhifuTwoTV = findViewById(R.id.zhifuTwoTV);
        //监听绑定
        backTo.setOnClickListener(this);
        inputCardNum.addTextChangedListener(new EditChangedListener(showOneOriginalItem,inputCardNum,this,nextStep));

        //点击事件
        nextStep.setOnClickListener(this);

        initData();
    }

    // 初始化数据
    private void initData() {
        Intent intent = getIntent();
        String certify = intent.getStringExtra("cerfity");
        // wechat and unknown types keep the layout's default texts; idcard changes only the title.
        switch (certify){
            case "wechat":
                break;
            case "alipay":
                identifyTitle.setText("支付宝认证");
                zhifuOneTV.setText("*请输入您支付宝账号绑定的姓名和身份证号");
                zhifuTwoTV.setText("通过您本人的支付宝授权后，即可快速完成认证");
                nextStep.setText("支付宝认证");
                break;
            case "idcard":
                identifyTitle.setText("身份认证");
                break;
            default:
                break;
        }

        // 初始化之前已经填写过姓名的请款下
        fullname = ShareUtils.getString(this, Global.FULLNAME, null);
        // The name is prefilled only when one was saved earlier.
        if(fullname != null){
            editName.setText(fullname);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            // 返回上一个界面
            case R.id.backTo:
                finish();
                break;
        // 下一步操作
            case R.id.nextStep:
                // 获取姓名
                String name = editName.getText().toString().trim();
                // The trimmed name is checked first, so a missing name is reported before any ID
                // number problem.
                if(name.equals("")){
                    ToastUtils.setCenter(this,"请输入您的姓名！");
                    return;
                }
                String noText = inputCardNum.getText().toString().trim();
                // inputCardNum.length() counts the untrimmed text, so exactly 18 characters are
                // required, e.g. 17 digits plus a final X. Eighteen spaces pass the length test,
                // but the trimmed text is then empty and is rejected.
                if(inputCardNum.length() == 18 && !noText.equals("")){
                    // Both extras carry trimmed values; this screen is not finished, so it stays
                    // on the back stack.
                    intent = new Intent(this,UploadActivity.class);
                    intent.putExtra(Global.FULLNAME,editName.getText().toString().trim());
                    intent.putExtra(Global.IDENTIFY_CARD_NUMBER,inputCardNum.getText().toString().trim());
                    startActivity(intent);
                }else {
                    ToastUtils.setCenter(this,"请先输入完整的身份证号码！");
                }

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
