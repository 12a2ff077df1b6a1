/*
 * Edits the engineer head count of an enterprise and saves it together with the establishment date
 * and company introduction passed in the intent extras. initView reads those extras and the stored
 * department id, then turns the title bar's right text into a save button. Tapping save checks
 * that the field is non-empty and that the network is open before commitData runs. commitData
 * builds a JSON body from a string map and POSTs it with the access token. On a success result it
 * shows a toast and closes the screen.
 */
package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GcsTeamNumActivity extends AbsBaseActivity {
    private EditText numEt;
    private String gtbTime, gtbExp, departmentId;
    @Override
    protected void initDatas() {

    }

    @Override
    protected void initView() {
        super.initView();
        setTabBackVisible(true);
        setTabTitleText("工程师人数");
        mTabRightText.setText("保存");
        // The caller must supply establishmentDate and companyIntroduction, because gtbTime is
        // later dereferenced with equals and so must be non-null.
        Bundle bundle = getIntent().getExtras();
        gtbTime = bundle.getString("establishmentDate");
        gtbExp = bundle.getString("companyIntroduction");

        numEt = (EditText)byView(R.id.activity_gcsteam_numEt);
        departmentId = ShareUtils.getString(this, Global.DEPARTMENTID, null);
        mTabRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected here; any other text is sent unchanged as
                // staffNum.
                if(TextUtils.isEmpty(numEt.getText().toString())){
                    ToastUtils.setCenter(GcsTeamNumActivity.this, "请输入工程师人数");
                    return;
                }else{
                    // The network check runs before any request, so an offline tap only shows a
                    // toast and builds no parameters.
                    if (NetUtils.isOpenNetwork(GcsTeamNumActivity.this)) {
                        commitData();
                    } else {
                        ToastUtils.setCenter(GcsTeamNumActivity.this,"网络错误,请稍后重试");
                    }
                }
            }
        });
    }

    private void commitData(){
        Map<String, String> params = new HashMap<String, String>();
        //入参
        if(gtbTime.equals("")){
            // An empty date is sent as an empty string, not padded with the time suffix.
            params.put("establishmentDate", "");
        }else{
            // The extra is expected to hold year and month; appending day 01 and midnight turns a
            // "yyyy-MM" value into "yyyy-MM-01 00:00:00".
            params.put("establishmentDate", gtbTime+"-01 00:00:00");
        }
        params.put("companyIntroduction", gtbExp);
        params.put("staffNum", numEt.getText().toString());
        params.put("departmentId", departmentId);

        // Every map value is a String, so staffNum goes out as a JSON string, not a number.
        JSONObject jsonObject = new JSONObject(params);
        String accessToken = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        com.zhy.http.okhttp.OkHttpUtils.postString().url(Global.SERVER_URL + "/server/enterprise/saveEnterprise").content(jsonObject.toString()).mediaType(MediaType.parse(Global.APPLICATION_JSON))
                .addHeader(Global.ACCESS_TOKEN, accessToken)
                .build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
                // A failed request leaves the screen open and the input kept, so the user can tap
                // save again.
                AllApplication.handleRequestError(e.getMessage(), activity);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    // Any result other than "success" leaves the screen open with no message
                    // shown.
                    if (result.equals("success")) {
                        ToastUtils.setCenter(GcsTeamNumActivity.this, "提交成功");
                        // Closing the screen returns to the one that opened it, with the saved
                        // values now on the server.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        // Saving is handled by the listener on the title text, so nothing beyond the base handling
        // happens here.
        super.onClick(view);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_gcsteam_num;
    }
}
