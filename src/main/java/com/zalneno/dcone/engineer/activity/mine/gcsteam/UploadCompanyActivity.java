package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.mine.AbsPhotoUploadActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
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
 * 添加企业资质证书
 */
public class UploadCompanyActivity extends AbsPhotoUploadActivity {

    private EditText nameEt;
    private ImageView photoImg;
    private String qiniuKey;

    @Override
    protected int setLayout() {
        return R.layout.activity_upload_company;
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityCollector.addShortActivity(this);
        setTabBackVisible(true);
        setTabTitleText("添加企业资质");
        nameEt = (EditText) byView(R.id.activity_upload_company_nameEt);
        photoImg = (ImageView) byView(R.id.activity_upload_company_photoImg);
        Button commitBtn = (Button) byView(R.id.activity_upload_company_commitBtn);
        photoImg.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        //重新提交时带入证书名称
        String nameStr = getIntent().getStringExtra("nameStr");
        if (nameStr != null) {
            nameEt.setText(nameStr);
        }
    }

    @Override
    protected void onPhotoUploaded(String key, Bitmap bitmap) {
        qiniuKey = key;
        photoImg.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_upload_company_photoImg:
                choosePhoto(photoImg);
                break;
            case R.id.activity_upload_company_commitBtn:
                if (TextUtils.isEmpty(nameEt.getText().toString().trim())) {
                    ToastUtils.setCenter(this, "请输入证书名称");
                } else if (TextUtils.isEmpty(qiniuKey)) {
                    ToastUtils.setCenter(this, "请上传证书照片");
                } else {
                    commitData();
                }
                break;
        }
    }

    private void commitData() {
        ToastUtils.showLoadingToast(this);
        Map<String, String> params = new HashMap<>();
        params.put(Global.DEPARTMENTID, ShareUtils.getString(this, Global.DEPARTMENTID, null));
        params.put(Global.CFNAME, nameEt.getText().toString().trim());
        params.put(Global.CFPHOTO, qiniuKey);
        JSONObject jsonObject = new JSONObject(params);
        OkHttpUtils.postString()
                .url(Global.SERVER_URL + "/server/enterprise/saveCompanyCertificate")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse(Global.APPLICATION_JSON))
                .addHeader(Global.ACCESS_TOKEN, ShareUtils.getString(this, Global.ACCESS_TOKEN, null))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ToastUtils.dismissLoadingToast();
                        try {
                            JSONObject object = new JSONObject(response);
                            if (Global.SUCCESS.equals(object.optString(Global.RESULT))) {
                                ToastUtils.set(UploadCompanyActivity.this, "证书已提交，等待审核");
                                //回到企业资质列表并刷新
                                ActivityCollector.finishShortAll();
                                goTo(UploadCompanyActivity.this, CompanyIntelligenceActivity.class);
                            } else {
                                ToastUtils.showDialogToast(UploadCompanyActivity.this, object.optString(Global.MESSAGE));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
