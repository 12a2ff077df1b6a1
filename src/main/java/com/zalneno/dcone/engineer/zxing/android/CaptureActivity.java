/*
 * Takes the text from an input field when the OK button is tapped and acts on it according to the
 * "from" extra. For "scanExpress" the text goes back to the caller as a result. For any other
 * value, or none, the text must be a team code that carries departmentId and enterpriseMark, and
 * RegisterActivity then opens with both values.
 */
package com.zalneno.dcone.engineer.zxing.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.RegisterActivity;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫一扫。相机和解码器是设备：这里是一个简单的替身，解码出的文字由输入框交给handleDecode。
 * from="scanExpress"：把快递单号带回（resultCode 9，extra scanCode）；
 * from="gcsTeam"（或没有from）：扫团队二维码，以团队工程师身份注册。
 */
public class CaptureActivity extends AbsBaseActivity {

    private EditText resultEt;
    /**
     * Read once in initDatas. It stays null without extras, which selects the team-code path.
     */
    private String from;

    @Override
    protected int setLayout() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        super.initView();
        closeSensor(false);
        setTabBackVisible(true);
        setTabTitleText("扫一扫");
        resultEt = (EditText) byView(R.id.activity_capture_resultEt);
        Button okBtn = (Button) byView(R.id.activity_capture_okBtn);
        okBtn.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getString("from");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_capture_okBtn:
                // The text is trimmed before handling, so input of only whitespace counts as
                // empty.
                handleDecode(resultEt.getText().toString().trim());
                break;
        }
    }

    /**
     * 处理解码结果
     */
    public void handleDecode(String text) {
        // Empty input shows a hint and keeps the screen open.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.setCenter(this, "未识别到二维码");
            return;
        }
        if ("scanExpress".equals(from)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("scanCode", text);
            intent.putExtras(bundle);
            // Returns the text under the extra "scanCode" with result code 9, which is the code a
            // caller must check.
            setResult(9, intent);
            finish();
            return;
        }
        String departmentId = null;
        String enterpriseMark = null;
        //团队二维码：JSON，或带参数的链接
        try {
            // Example JSON form: {"departmentId":"7","enterpriseMark":"k"}. An absent key leaves
            // its value null.
            JSONObject json = new JSONObject(text);
            departmentId = json.optString("departmentId", null);
            enterpriseMark = json.optString("enterpriseMark", null);
        } catch (JSONException e) {
            // Text that is not a JSON object is read as a URI. Only a hierarchical URI has its
            // query string searched, so plain text with no query leaves both values null.
            Uri uri = Uri.parse(text);
            if (uri.isHierarchical()) {
                departmentId = uri.getQueryParameter("departmentId");
                enterpriseMark = uri.getQueryParameter("enterpriseMark");
            }
        }
        // Both values must be non-empty; otherwise an invalid-code toast shows and the screen
        // stays open.
        if (TextUtils.isEmpty(departmentId) || TextUtils.isEmpty(enterpriseMark)) {
            ToastUtils.setCenter(this, "无效的团队二维码");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("activity", "scan");
        bundle.putString("departmentId", departmentId);
        bundle.putString("enterpriseMark", enterpriseMark);
        // The scanner finishes after it starts registration, so pressing back from
        // RegisterActivity does not return to it.
        goTo(this, RegisterActivity.class, bundle);
        finish();
    }
}
