/*
 * Shows and saves the user's "my requirements" settings, with one path for the role value "1001",
 * which the code marks as enterprise, and one for personal users. onCreate reads the saved access
 * token and calls initView, which must come first, and then initData. initData picks an endpoint
 * by role, shows or hides the price row, and fills the text views from the server's reply. Rows
 * open child screens through startActivityForResult or a local price picker. onActivityResult
 * writes their answers back into the same text views. The "save" title button sends those views'
 * current text to the role's settings endpoint.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.EngineerInfo;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.activity.CustomOneActivity;
import com.zalneno.dcone.engineer.activity.CustomThree2Activity;
import com.zalneno.dcone.engineer.activity.CustomTwoActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制服务下我的要求Activity
 */
public class CustomMadeMyRequireActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Kept so the anonymous response callback can still reach this screen when it shows a toast
     * from its catch block.
     */
    private Context mContext;
    private String userId;
    private String access_token;

    /**
     * Holds the chosen money-limit text. It is filled from the server, the picker, or both, and
     * its text is sent as-is when saving.
     */
    private TextView mTxtPrice;
    /**
     * Price row, visible only on the enterprise path. startSaveRequire checks the visibility of
     * mTxtPrice, which sits inside this row, before it insists on a price.
     */
    private RelativeLayout mPriceRL;


    private TextView customTwoTV; //自定义2TV
    private TextView customThreeTV; //自定义3TV
    private TextView customOneTV;//自定义1TV
    /**
     * Intent extra keys that the child screens put their chosen text under. onActivityResult reads
     * them back by the same names.
     */
    public static String CUSTOM_ONE = "customOne";//自定义接口1
    public static String CUSTOM_TWO = "customTwo";//自定义接口2
    public static String CUSTOM_THREE = "customThree";//自定义接口3

    /**
     * Result codes a child screen must return for its answer to be accepted. For example, an
     * answer under request code 2 is applied only with result code 222, and any other result code
     * is ignored.
     */
    public static int RETURN_CODE_ONE = 111;//自定义接收返回码1
    public static int RETURN_CODE_TWO = 222;//自定义接收返回码2
    public static int RETURN_CODE_THREE= 333;//自定义接收返回码3

    /**
     * Request code passed to the last startActivityForResult call. onActivityResult switches on
     * its own parameter, not on this field.
     */
    private int requestCode; //请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_made_my_require);
        mContext = this;
        // Read before initData runs. It is null when nothing was saved, and initData then skips
        // the network load.
        access_token = ShareUtils.getString(this, Global.ACCESS_TOKEN,null);
        // initView must run first, because initData changes mPriceRL's visibility and the callback
        // writes into the text views that initView assigns.
        initView();
        initData();
    }

    private void initData() {
        // userId is stored in a field because startSaveRequire later sends it on the personal
        // path.
        userId = ShareUtils.getString(getApplicationContext(), Global.USER_ID,null);
        String role = ShareUtils.getString(this, Global.ROLE, null);
        String departmentId = ShareUtils.getString(getApplicationContext(), Global.DEPARTMENTID, null);


        final String url;
        // The same role test appears again in startSaveRequire, so the load and the save always
        // use the same role's endpoint.
        if (role != null && role.equals("1001")) {
            // 企业
            url = Global.SERVER_URL + "/server/enterprise/enterpriseInfo";
            mPriceRL.setVisibility(View.VISIBLE);

        } else {
            //个人
            url = Global.SERVER_URL + "/engineer/info";
            mPriceRL.setVisibility(View.GONE);
        }

        // Visibility is set before this early return, so the price row matches the role even when
        // no request is made. In that case the fields keep their layout defaults.
        if (TextUtils.isEmpty(access_token))return;
        ToastUtils.showLoadingToast(this);

        // GET request with userId and departmentId as query parameters and the token as a header.
        // The reply is JSON carrying a result and a body.
        com.zhy.http.okhttp.OkHttpUtils
                .get()
                .url(url)
                .addParams(Global.USER_ID,userId)
                .addParams(Global.DEPARTMENTID,departmentId)
                .addHeader(Global.CONTENT_TYPE,Global.APPLICATION_JSON)
                .addHeader(Global.ACCESS_TOKEN,access_token)
                .build()
                .execute(new StringCallback() {
                    @Override public void onError(Call request, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);
                    }

                    @Override public void onResponse(String string, int id) {

                        // The loading toast is dismissed before parsing, so it also closes when
                        // the reply is not valid JSON.
                        ToastUtils.dismissLoadingToast();
                        try {
                            JSONObject job = new JSONObject(string);
                            String result = job.optString(Global.RESULT);
                            String body = job.optString(Global.BODY);

                            // The body is kept as a string and parsed a second time by Gson into
                            // EngineerInfo. Each view is overwritten only when its value is
                            // non-empty, so an empty expectType leaves customTwoTV's earlier text
                            // in place. The reply never fills customOneTV.
                            if (Global.SUCCESS.equals(result)) {
                                EngineerInfo engineerInfo = new Gson().fromJson(body, EngineerInfo.class);
                                if(! StringUtils.isNullOrEmpty(engineerInfo.getExpectType())){
                                    customTwoTV.setText(engineerInfo.getExpectType());
                                }
                                if(! StringUtils.isNullOrEmpty(engineerInfo.getWorkArea())){
                                    customThreeTV.setText(engineerInfo.getWorkArea());
                                }
                                if(! StringUtils.isNullOrEmpty(engineerInfo.getMoneyLimitText())){
                                    mTxtPrice.setText(engineerInfo.getMoneyLimitText());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Only a JSON parse failure shows this toast. A well-formed reply
                            // whose result is not a success changes nothing on screen.
                            ToastUtils.set(mContext, "数据请求失败,请检查网络");
                        }
                    }
        });


    }

    /**
     * Builds a fixed list of seven money-limit options on each click. The chosen label goes into
     * mTxtPrice as display text. For example, picking the third item puts "1000元以上" into
     * mTxtPrice, and that exact string is what startSaveRequire sends.
     */
    private void initPicker() {
        cn.qqtheme.framework.picker.OptionPicker picker = new cn.qqtheme.framework.picker.OptionPicker(this, new String[]{
                "不限", "100元以上", "1000元以上",
                "5000元以上", "一万元以上", "五万元以上",
                "十万元以上"
        });
        picker.setCycleDisable(true);
        // 选择器配色
        picker.setTextColor(getResources().getColor(R.color.allcolor));
        picker.setSubmitTextColor(getResources().getColor(R.color.allcolor));
        picker.setCancelTextColor(getResources().getColor(R.color.allcolor));
        picker.setLineColor(getResources().getColor(R.color.allcolor));
        picker.setTopLineColor(getResources().getColor(R.color.allcolor));
        picker.setOnOptionPickListener(new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {

            @Override
            public void onOptionPicked(int index, String item) {
                mTxtPrice.setText(item);
            }
        });
        picker.show();
    }


    /**
     * Looks up views, sets the title bar, and registers this activity as the click listener for
     * the back arrow, the save text, the three rows and the price row.
     */
    private void initView() {
        //头部
        ImageView leftArrow = findViewById(R.id.backTo); //返回按钮
        mTxtPrice = findViewById(R.id.activity_custom_made_my_require_price);
        mPriceRL = findViewById(R.id.activity_custom_made_my_require_price_rl);
        mPriceRL.setOnClickListener(this);



        TextView title = findViewById(R.id.allTitleName);
        TextView preview = findViewById(R.id.preview);

        //主体
        RelativeLayout roleOneRL = findViewById(R.id.customOneRL);
        RelativeLayout roleTwoRL = findViewById(R.id.customTwoRL);
        RelativeLayout roleThreeRL = findViewById(R.id.customThreeRL);

        customOneTV  = findViewById(R.id.customOneTV);
        customTwoTV  = findViewById(R.id.customTwoTV);
        customThreeTV  = findViewById(R.id.customThreeTV);

        title.setText(getResources().getString(R.string.customMadeRequire));
        // The right-hand "preview" text is reused as the save button. onClick sends its id to
        // startSaveRequire.
        preview.setVisibility(View.VISIBLE);
        preview.setText(getResources().getString(R.string.save));
        leftArrow.setVisibility(View.VISIBLE);

        //设置监听
        leftArrow.setOnClickListener(this);
        preview.setOnClickListener(this);
        roleOneRL.setOnClickListener(this);
        roleTwoRL.setOnClickListener(this);
        roleThreeRL.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 to 3 come from the matching row cases in onClick. Each one pairs with
        // exactly one text view and one extra key.
        switch (requestCode){
            case 1:
                if(resultCode == RETURN_CODE_ONE){
                    customOneTV.setText(data.getStringExtra(CUSTOM_ONE));
                }
                break;
            case 2:
                if(resultCode == RETURN_CODE_TWO){
                    String customOne2 = data.getStringExtra(CUSTOM_TWO);
                    customTwoTV.setText(customOne2);
                }
                break;
            case 3:
                if(resultCode == RETURN_CODE_THREE){
                    String customOne3 = data.getStringExtra(CUSTOM_THREE);
                    customThreeTV.setText(customOne3);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTo:
                finish();
                break;
            case R.id.preview:
                startSaveRequire();
                break;
            case R.id.customOneRL:
                //点击角色
                requestCode = 1;
                Intent underUItent = new Intent(CustomMadeMyRequireActivity.this, CustomOneActivity.class);
                startActivityForResult(underUItent,requestCode);
                break;
            case R.id.customTwoRL:
                requestCode = 2;
                Intent underUItent2 = new Intent(CustomMadeMyRequireActivity.this, CustomTwoActivity.class);
                startActivityForResult(underUItent2,requestCode);
                break;
            case R.id.customThreeRL:
                //工作区域
                requestCode = 3;
                Intent underUItent3 = new Intent(CustomMadeMyRequireActivity.this, CustomThree2Activity.class);
                startActivityForResult(underUItent3,requestCode);
                break;
            // The price row opens the in-screen picker instead of a child activity, so no result
            // code is involved.
            case R.id.activity_custom_made_my_require_price_rl:
                // 价格
                initPicker();
                break;
        }
    }




    /**
     * 保存我的要求
     */
    private void startSaveRequire() {

        // The role is read again here instead of being cached, and the same "1001" test selects
        // the endpoint and the extra fields.
        String role = ShareUtils.getString(this, Global.ROLE, null);

        // Saving needs at least one of expect type or work area, checked after trimming. The
        // customOneTV row is not part of this check or of the request.
        if(TextUtils.isEmpty(customTwoTV.getText().toString().trim()) && TextUtils.isEmpty(customThreeTV.getText().toString().trim())){
            ToastUtils.set(this,"请至少填写一项");
            return;
        }

        // A price is required only on the enterprise path and only while the price view is
        // visible. Personal users never reach this check.
        if (role != null && role.equals("1001") && mTxtPrice.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(mTxtPrice.getText().toString().trim())) {
                ToastUtils.set(this, "请填写希望的接单金额");
                return;
            }
        }

        ToastUtils.showLoadingToast(this);
        // departmentId is read here but only added to the body on the enterprise path.
        String departmentId = ShareUtils.getString(this, Global.DEPARTMENTID, null);

        Map<String, String> map = new HashMap<>();

        final String url;

        // Enterprise saves are keyed by department and carry the price. Personal saves are keyed
        // by userId.
        if (role != null && role.equals("1001")) {
            map.put(Global.DEPARTMENTID, departmentId);

            url = Global.SERVER_URL + "/server/enterprise/personalitySettings";
            map.put(Global.MONEY_LIMIT_TEXT,mTxtPrice.getText().toString());

        } else {
            url = Global.SERVER_URL + "/server/engineer/personalitySettings";
            map.put(Global.USER_ID, userId);
        }

        // Empty fields are left out of the body instead of being sent as empty strings, so the
        // server receives only what was filled in.
        if(! TextUtils.isEmpty(customTwoTV.getText().toString().trim())){
            map.put(Global.EXPECTTYPE,customTwoTV.getText().toString().trim());
        }
        if(! TextUtils.isEmpty(customThreeTV.getText().toString().trim())){
            map.put(Global.WORKAREA,customThreeTV.getText().toString().trim());
        }
        // This key is written for both roles, using the trimmed price text. If
        // Global.MONEY_LIMIT_TEXT holds this same key, this put replaces the untrimmed value,
        // because a HashMap keeps one value per key.
        map.put("moneyLimitText",mTxtPrice.getText().toString().trim());



        // The map becomes the JSON body of the request. Every value is a string, including the
        // price label.
        JSONObject job = new JSONObject(map);

        // POSTs the JSON string with the token header. The reply is read the same way as in
        // initData.
        com.zhy.http.okhttp.OkHttpUtils
                .postString()
                .url(url)
                .content(job.toString())
                .mediaType(MediaType.parse("application/json"))
                .addHeader(Global.ACCESS_TOKEN, access_token)
                .build()
                .execute(new StringCallback() {
                    @Override public void onError(Call request, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);
                    }

                    @Override public void onResponse(String string, int id) {

                        ToastUtils.dismissLoadingToast();

                        try {
                            JSONObject job = new JSONObject(string);
                            String result = job.optString(Global.RESULT);

                            // On success the screen closes right after the toast. Otherwise the
                            // server's message field is shown, and optString returns an empty
                            // string when that field is missing.
                            if (Global.SUCCESS.equals(result)) {

                                ToastUtils.set(CustomMadeMyRequireActivity.this, "保存成功!");
                                finish();
                            } else {
                                String messge = job.optString(Global.MESSAGE);
                                if (messge != null) {
                                    ToastUtils.set(CustomMadeMyRequireActivity.this, messge);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged. The loading toast has already been
                            // dismissed, and the screen stays open.
                            e.printStackTrace();
                        }
                    }
                });
    }




}
