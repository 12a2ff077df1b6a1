/*
 * Lets the user pick a reason for one of four invoice actions and submit it. initView reads billId
 * and type from the Intent, and type selects the title and three preset reason labels. The radio
 * listener records the chosen label text in reasonStr, or the marker "other", which also shows a
 * free-text field. onClick picks the endpoint from type and checks that a reason exists. It then
 * calls commitData, which posts JSON holding invoiceId and the reason under a key that depends on
 * type. On success the activity returns result code 10 and finishes.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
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
 * @function：------写明作废原因或拒绝原因之类的
 */

public class RecallReasonActivity extends AbsBaseActivity {
    private EditText otherEt;
    /**
     * reasonStr starts as "" to mean nothing is chosen, and "other" marks the free-text option.
     */
    private String type,reasonStr="";
    /**
     * Read from shared preferences in initView. commitData sends nothing when the token is empty.
     */
    private String mToken;
    private String billId;

    @Override
    protected int setLayout() {
        return R.layout.activity_recall_reason;
    }

    @Override
    protected void initView() {
        super.initView();
        setTabBackVisible(true);
        RadioGroup radButton= (RadioGroup) byView(R.id.activity_again_invoice_reason_rg);
        Button bt= (Button) byView(R.id.activity_again_invoice_reason_btn_commit);
        RadioButton radButton1= (RadioButton) byView(R.id.activity_again_invoice_reason_rb1);
        RadioButton radButton2= (RadioButton) byView(R.id.activity_again_invoice_reason_rb2);
        RadioButton radButton3= (RadioButton) byView(R.id.activity_again_invoice_reason_rb3);
        RadioButton radButton5= (RadioButton) byView(R.id.activity_again_invoice_reason_rb5);

        Bundle bundle = getIntent().getExtras();
        // billId is sent to the server as invoiceId.
        billId=bundle.getString("billId");
         type=bundle.getString("type");
        // "repeal" and "rekbill" show the same three labels but post to different endpoints.
        if(type!=null&&type.equals("repeal")){
            setTabTitleText("选择原因");
            radButton1.setText("发票抬头错误");
            radButton2.setText("发票税号错误");
            radButton3.setText("发票金额错误");
        }else if(type.equals("refusebill")){
            setTabTitleText("拒绝原因");
            radButton1.setText("发票信息无误");
            radButton2.setText("对方描述原因不符");
            radButton3.setText("公司政策");
        }else if(type.equals("refusecheck")){
            setTabTitleText("拒绝原因");
            radButton1.setText("发票错误");
            radButton2.setText("发票损毁");
            radButton3.setText("发票少页");
        }else if(type.equals("rekbill")){
            setTabTitleText("选择原因");
            radButton1.setText("发票抬头错误");
            radButton2.setText("发票税号错误");
            radButton3.setText("发票金额错误");
        }
        otherEt= (EditText) byView(R.id.activity_again_invoice_reason_et);
        // Defaults to null when no token is stored.
        mToken= ShareUtils.getString(RecallReasonActivity.this,Global.ACCESS_TOKEN,null);
        //获取单选按钮选中的值
        radButton.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The text field is hidden on every change, so it stays visible only while the
                // "other" button is checked.
                otherEt.setVisibility(View.GONE);
                if(checkedId==R.id.activity_again_invoice_reason_rb1){
                    // The stored reason is the button's visible text, so the labels set above are
                    // exactly what the server receives.
                    reasonStr=radButton1.getText().toString();
                }else if(checkedId==R.id.activity_again_invoice_reason_rb2){
                    reasonStr=radButton2.getText().toString();

                }else if(checkedId==R.id.activity_again_invoice_reason_rb3){
                    reasonStr=radButton3.getText().toString();

                }else if(checkedId==R.id.activity_again_invoice_reason_rb5){
                    // This marker is replaced by composed text in commitData.
                    reasonStr="other";
                    otherEt.setVisibility(View.VISIBLE);
                }

            }
        });
        // Clicks on the submit button are handled in onClick below.
        bt.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

    }

    /**
     * @param reson 提交原因的接口地址
     */
    private void commitData(String reson) {
        // Without a token, nothing is sent and no message is shown.
        if (!TextUtils.isEmpty(mToken)) {
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("invoiceId",billId);
            // Only "rekbill" sends its reason as consumerAgainReason, and every other type uses
            // cancelReason.
            if(type!=null&&type.equals("rekbill")){
                if(reasonStr.equals("other")){
                    // The typed text is wrapped in a prefix and parentheses. For example, typing
                    // "late" sends "其他原因(late)". The text is not trimmed here.
                    String remarks = "其他原因(" + otherEt.getText().toString() + ")";
                    paramMap.put("consumerAgainReason",remarks);
                }else{
                    paramMap.put("consumerAgainReason",reasonStr);
                }
            }else{
                if(reasonStr.equals("other")){
                    String remarks = "其他原因(" + otherEt.getText().toString() + ")";
                    paramMap.put("cancelReason",remarks);
                }else{
                    paramMap.put("cancelReason",reasonStr);
                }
            }

            // The map is serialized into a JSON object that becomes the request body.
            JSONObject jsonObject = new JSONObject(paramMap);
            OkHttpUtils.postString()
                    .url(reson)
                    .content(jsonObject.toString())
                    .mediaType(MediaType.parse("application/json"))
                    .addHeader(Global.ACCESS_TOKEN, mToken)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call request, Exception e, int state) {
                    // A network failure is only reported, and the screen stays open for another
                    // attempt.
                    AllApplication.handleRequestError(e.getMessage(), activity);
                }

                @Override
                public void onResponse(String response, int state) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String result = object.optString(Global.RESULT);

                            if(result.equals(Global.SUCCESS)){
                                ToastUtils.setCenter(RecallReasonActivity.this, "提交成功");
                                // Result code 10 lets the calling screen detect a successful
                                // submission before this one closes.
                                setResult(10);
                                finish();
                            }else{
                                ToastUtils.setCenter(RecallReasonActivity.this, "提交失败");
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not valid JSON counts as a failure.
                        ToastUtils.setCenter(RecallReasonActivity.this, "提交失败");
                    }

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_again_invoice_reason_btn_commit:
                // Stays null when type matches none of the four values.
                String reson=null;
                if(type!=null&&type.equals("repeal")){
                    reson= Global.SERVER_URL + "/server/invoice/revokeInvoice";
                }else if(type!=null&&type.equals("refusebill")){
                    reson= Global.SERVER_URL + "/server/invoice/refuseReInvoice";
                }else if(type!=null&&type.equals("refusecheck")){
                    reson= Global.SERVER_URL + "/server/invoice/refuseCheckInvoice";
                }else if(type!=null&&type.equals("rekbill")){
                    reson= Global.SERVER_URL + "/server/invoice/resaveInvoiceInfo";
                }
                // The "other" case is checked first, and its text is trimmed, so input made only
                // of spaces is rejected. After that, an empty reasonStr means no button was
                // chosen.
                if(reasonStr.equals("other")&&TextUtils.isEmpty(otherEt.getText().toString().trim())){
                    ToastUtils.setCenter(RecallReasonActivity.this,"请输入其他原因");
                }else if(reasonStr.equals("")){
                    ToastUtils.setCenter(RecallReasonActivity.this, "请选择一个原因");
                }else{
                    commitData(reson);
                }
                break;
        }
    }
}
