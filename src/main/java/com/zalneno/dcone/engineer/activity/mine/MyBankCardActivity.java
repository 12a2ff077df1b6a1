/*
 * Displays and saves the bank card of the signed-in user. onCreate reads the stored token and
 * calls initView, which wires up the views and calls getBankListData to prefill the form with the
 * current card. Both the fetch and the save pick between two server endpoints by the stored role.
 * Role "1001" uses enterprise card endpoints keyed by the department id, and every other role uses
 * user endpoints keyed by user_Id. The bind button checks the form in onClick and then calls
 * GTbindBankCard or bindBankCard, each of which closes the screen when the server replies with
 * success.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.zalneno.dcone.engineer.Bean.MyBankCardBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银行卡
 */
public class MyBankCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * bankName is never typed into; it is filled by the bank picker or by the fetched card.
     * my_telephone only shows the fetched phone number.
     */
    private TextView bankName,my_telephone;
    /**
     * Declared as a TextView but cast to EditText in initView; its text is required on bind and
     * sent as the card holder name.
     */
    private TextView myName;

    private String access_token;
    private EditText inputBankCardNum;
    private EditText subbrankBank;
    /**
     * Visible only while the card number field has text, as driven by the watcher in initView.
     */
    private ImageView clear_card_num;
    /**
     * Read from preferences in initView and sent only by GTbindBankCard; it is null if nothing was
     * stored.
     */
    private String departmentId;

    /**
     * Enterprise save: posts a JSON body with bank name, trimmed card number, holder name,
     * sub-branch and department id. A non-success result shows nothing and leaves the screen open.
     */
    private void GTbindBankCard(){

        Map<String,String> map = new HashMap<String,String>();
        map.put(Global.BANKNAME,bankName.getText().toString());
        map.put(Global.CARDID,inputBankCardNum.getText().toString().trim());
        map.put(Global.CARDUSERNAME,myName.getText().toString().trim());
        map.put(Global.SUBBRANCHBANK,subbrankBank.getText().toString().trim());
        map.put(Global.DEPARTMENTID,departmentId);
        JSONObject data = new JSONObject(map);
        OkHttpUtils
                .postString()
                .url(Global.SERVER_URL + "/server/bankCard/saveEnterpriseCard")
                .content(data.toString())
                .mediaType(MediaType.parse("application/json"))
                .addHeader(Global.ACCESS_TOKEN, access_token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        AllApplication.handleRequestError(e.getMessage(),MyBankCardActivity.this.activity);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject json = new JSONObject(s);
                            String result = json.optString(Global.RESULT);
                            // optString never returns null, so equals is safe here even when the
                            // result key is missing.
                            if(result.equals(Global.SUCCESS)){
                                ToastUtils.setCenter(MyBankCardActivity.this,"绑定银行卡成功");
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 绑定银行卡
     */
    private void bindBankCard(){
        // With an empty token nothing is sent and the user gets no message.
        if(!TextUtils.isEmpty(access_token)) {
            ToastUtils.showLoadingToast(this);

            OkHttpUtils
                    .get()
                    .url(Global.SERVER_URL + "/bankCard/save")
                    .addParams(Global.CARDID,inputBankCardNum.getText().toString().trim())
                    .addParams(Global.BANKNAME,bankName.getText().toString())
                    .addParams(Global.USER_ID,user_Id)
                    .addParams(Global.SUBBRANCHBANK,subbrankBank.getText().toString())
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .addHeader(Global.ACCESS_TOKEN, access_token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            AllApplication.handleRequestError(e.getMessage(),MyBankCardActivity.this.activity);
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            // The loading toast shown before the request is dismissed as soon as
                            // any reply arrives, before parsing.
                            ToastUtils.dismissLoadingToast();
                            try {
                                JSONObject object = new JSONObject(s);
                                if(object.optString(Global.RESULT).equals(Global.SUCCESS)){
                                    ToastUtils.set(MyBankCardActivity.this,"银行卡绑定成功!");
                                    finish();
                                }else{
                                    // optString returns "" rather than null, so a message toast
                                    // appears on every non-success reply, even an empty one when
                                    // the server sent no message.
                                    if(object.optString(Global.MESSAGE) != null){
                                        ToastUtils.set(MyBankCardActivity.this,object.optString(Global.MESSAGE));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
    /**
     * The wheel offers a fixed list of 16 bank names with cycling off, so it stops at both ends.
     * Picking one only sets and shows bankName; the chosen index is not stored.
     */
    private void initBankListPicker() {
        OptionPicker picker = new OptionPicker(this, new String[]{
                "工商银行", "农业银行","中国银行","建设银行","招商银行","广发银行",
                "交通银行","浦发银行","光大银行","北京银行","中信银行","民生银行","兴业银行","平安银行","华夏银行","邮政储蓄银行"
        });

        picker.setCycleDisable(true);

        picker.setTopHeight(50);
        picker.setTextColor(getResources().getColor(R.color.allcolor));
        picker.setSubmitTextColor(getResources().getColor(R.color.allcolor));
        picker.setCancelTextColor(getResources().getColor(R.color.allcolor));
        picker.setLineColor(getResources().getColor(R.color.allcolor));
        picker.setTopLineColor(getResources().getColor(R.color.allcolor));
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                bankName.setVisibility(View.VISIBLE);
                bankName.setText(item);
            }
        });
        picker.show();

    }

    private void initView(){

        TextView titleTv = findViewById(R.id.allTitleName);
        ImageView backTo = findViewById(R.id.backTo);
        RelativeLayout allBankList = findViewById(R.id.allBankList);
        bankName = findViewById(R.id.select_back_name);
        clear_card_num = findViewById(R.id.clear_card_num);
        myName = (EditText) findViewById(R.id.my_fullname);
        my_telephone = findViewById(R.id.my_telephone);
        Button bindBankCard = findViewById(R.id.bindBankCard);

        clear_card_num.setOnClickListener(this);
        inputBankCardNum = findViewById(R.id.inputBankCardNum);
        subbrankBank = findViewById(R.id.activity_my_bank_card_subbankEd);

        backTo.setVisibility(View.VISIBLE);
        titleTv.setText("我的银行卡");
        backTo.setOnClickListener(this);
        allBankList.setOnClickListener(this);
        bindBankCard.setOnClickListener(this);
        // Read here, before any bind click can reach GTbindBankCard.
        departmentId = ShareUtils.getString(this,Global.DEPARTMENTID,null);

        inputBankCardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE, so the clear icon keeps its space and the layout
                // does not shift as the user types.
                if (s.length() != 0) {
                    clear_card_num.setVisibility(View.VISIBLE);
                } else {
                    clear_card_num.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Called last, so every view that the reply callback fills has already been assigned.
        getBankListData();
    }

    /***
     * 获取显示银行列表信息
     */
    public void getBankListData() {
        ToastUtils.showLoadingToast(this);
        String role = ShareUtils.getString(this,Global.ROLE,null);
        String key;
        String url;
        if(role != null && role.equals("1001")){
            // Overwrites the shared user_Id with the department id, so any later code reading
            // user_Id in this screen sees the department id.
            user_Id = ShareUtils.getString(this,Global.DEPARTMENTID,null);
            key = Global.DEPARTMENTID;
            url = Global.SERVER_URL + "/server/bankCard/enterpriseCardInfo";
        }else{
            key = Global.USER_ID;
            url = Global.SERVER_URL + "/bankCard/info";
        }
        OkHttpUtils
                .get()
                .url(url)     /*银行卡信息链接*/
                .addParams(key, user_Id)
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .addHeader(Global.ACCESS_TOKEN, access_token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        AllApplication.handleRequestError(e.getMessage(),MyBankCardActivity.this.activity);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.d("==MyBankCardActivity",s);
                        ToastUtils.dismissLoadingToast();
                        try {
                            JSONObject object = new JSONObject(s);
                            String result = object.optString(Global.RESULT);
                            if (Global.SUCCESS.equals(result)) {
                                String body  = object.optString(Global.BODY);
                                MyBankCardBean myBankCardBean = new Gson().fromJson(body,MyBankCardBean.class);
                                // Gson yields null for an empty body, for example when no card is
                                // on file; the form then stays blank.
                                if (myBankCardBean == null) {
                                    return;
                                }
                                String bankName_ = myBankCardBean.getBankName();
                                String cardId = myBankCardBean.getCardId();
                              // role is captured from the enclosing method, so the name source
                              // follows the same branch that picked the URL.
                              if(role != null &&  role.equals("1001")){
                                  myName.setText(myBankCardBean.getCardUserName());
                              }else{
                                  myName.setText(myBankCardBean.getFullName());
                              }

                                my_telephone.setText(myBankCardBean.getPhonenumber());
                                if(bankName != null){
                                    bankName.setVisibility(View.VISIBLE);
                                    bankName.setText(bankName_);
                                    // The card number is filled only together with the bank name,
                                    // inside the same block.
                                    inputBankCardNum.setText(cardId);
                                }

                                String branchBankName = myBankCardBean.getSubbranchBank();
                                // Keeps any typed sub-branch text when the reply has none.
                                if(branchBankName != null){
                                    subbrankBank.setText(branchBankName);
                                }

                            } else {
                                // As above, optString is never null, so every non-success reply
                                // shows its message toast.
                                if(object.optString(Global.MESSAGE) != null){
                                    ToastUtils.set(MyBankCardActivity.this,object.optString(Global.MESSAGE));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allBankList:
                initBankListPicker();
                break;
            case R.id.backTo:
                finish();
                break;
            case R.id.clear_card_num:
                // Clearing the text fires the watcher, which hides the clear icon again.
                inputBankCardNum.setText("");
                break;
            case R.id.bindBankCard:
                // Checks run in this order: holder name, bank, sub-branch, then card length. The
                // first one that fails shows a toast and stops the bind.
                if (TextUtils.isEmpty(myName.getText().toString().trim())) {
                    ToastUtils.setCenter(this, "请输入开户名");
                    return;
                }
                if (TextUtils.isEmpty(bankName.getText().toString().trim())) {
                    ToastUtils.setCenter(this, "请先选择银行");
                    return;
                }
                if (TextUtils.isEmpty(subbrankBank.getText().toString().trim())) {
                    ToastUtils.setCenter(this, "请输入开户支行");
                    return;
                }
                // Counts the untrimmed field text; only 16 to 19 characters pass, so 15 or 20 are
                // rejected.
                int length = inputBankCardNum.length();
                if (length > 19||length < 16) {
                    ToastUtils.setCenter(MyBankCardActivity.this,"银行卡位数不对哦！");
                    return;
                }
                // Read again at click time to choose the same endpoint family used for the fetch.
                String role = ShareUtils.getString(this,Global.ROLE,null);
                if(role != null && role.equals("1001")){
                    GTbindBankCard();
                }else {
                    bindBankCard();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card);

        // Must be set before initView, because getBankListData sends it as a header.
        access_token = ShareUtils.getString(this,Global.ACCESS_TOKEN,null);

        initView();
    }
}
