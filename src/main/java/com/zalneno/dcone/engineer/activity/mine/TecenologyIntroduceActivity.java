/*
 * Lets the user edit a technical-ability introduction with a live character count, and saves it
 * together with the sex and work-life values passed in the launching Intent. Saving builds a JSON
 * body with the user id plus only the non-empty fields, posts it to /engineer/save, and closes the
 * screen once the server reports success.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.utils.LogUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技术简要介绍
 */
public class TecenologyIntroduceActivity extends BaseActivity implements View.OnClickListener {
    TextView textWatcher;
    private String technology;
    private String sex;//性别
    private String workLife;//工作时间
    private String access_token;
    EditText input;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tecenology_introduce);
        initView();
    }

    private void initView() {
        TextView allTitleName = findViewById(R.id.allTitleName);
        ImageView backImageView = findViewById(R.id.backTo);
        TextView preview = findViewById(R.id.preview);
        textWatcher = findViewById(R.id.textWatcher);
        input = findViewById(R.id.inputAbilityEdit);
        //获取焦点并弹出软键盘
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        // The keyboard is shown after a 200 ms delay on a timer thread instead of straight after
        // requestFocus. The task cancels its own timer on its first run, so it fires once.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) input.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(input, 0);
            }
        }, 200);

        allTitleName.setText("技术能力介绍");
        preview.setText("保存");
        backImageView.setVisibility(View.VISIBLE);
        preview.setVisibility(View.VISIBLE);

        TextView resetTechnology = findViewById(R.id.resetTechnology);
        resetTechnology.setOnClickListener(this);
        // Extras may be absent; a null sex or workLife is left out of the saved body.
        Intent intent=getIntent();
        sex=intent.getStringExtra(Global.SEX);
        workLife=intent.getStringExtra(Global.WORKLIFE);
        technology = intent.getStringExtra(Global.TECHNOLOGY);
        input.setText(technology);
        access_token= ShareUtils.getString(TecenologyIntroduceActivity.this, Global.ACCESS_TOKEN, null);
        backImageView.setOnClickListener(this);
        preview.setOnClickListener(this);

        // The counter is written here only when prefilled text exists; with empty input it keeps
        // the layout's initial text until the first edit.
        if(input.getText().length()!=0){
            textWatcher.setText(input.length()+"/200");
        }
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters after each edit; for example, 57 characters shows "57/200".
                textWatcher.setText(s.length() + "/200");
                LogUtils.MyLogE("===textWatcher====3======:" + s);

            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resetTechnology://重置
                // Clearing the field also fires afterTextChanged, so the counter resets to
                // "0/200".
                input.setText("");
                break;
            case R.id.backTo://返回
                finish();
                break;
            case R.id.preview://保存
               // Both callbacks dismiss this loading toast, so it closes however the request ends.
               ToastUtils.showLoadingToast(this);
                Map<String, Object> map = new HashMap<>();
                map.put(Global.USER_ID,user_Id);
                //sex  1：男 0：女
                if(!TextUtils.isEmpty(sex)){
                    // Any non-empty value other than "男" is sent as "0".
                    map.put(Global.SEX,"男".equals(sex)?"1":"0");
                }
                //workLife
                if(!TextUtils.isEmpty(workLife)){
                    map.put(Global.WORKLIFE,workLife);
                }
                //introduction
                if(!TextUtils.isEmpty(input.getText().toString().trim())){
                    map.put(Global.INTRODUCTION,input.getText().toString().trim());
                }

                JSONObject object = new JSONObject(map);
                OkHttpUtils.postString()
                        .url(Global.SERVER2_URL + "/engineer/save")
                        .content(object.toString())
                        .mediaType(MediaType.parse("application/json"))
                        .addHeader(Global.ACCESS_TOKEN, access_token)
                        .build()
                        .execute(new StringCallback() {

                            @Override
                            public void onError(Call request, Exception e, int id) {
                                ToastUtils.dismissLoadingToast();
                                AllApplication.handleRequestError(e.getMessage(), activity);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                ToastUtils.dismissLoadingToast();
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String result = jsonObject.optString(Global.RESULT);
                                    // Any other result leaves the screen open with no message, and
                                    // malformed JSON is only logged.
                                    if (result.equals(Global.SUCCESS)) {
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
        }

    }


}
