package com.zalneno.dcone.engineer.activity.mine;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.mine.certificate.CertificateAptitudeActivity;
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
 * 上传个人资质证书
 */
public class CertificateActivity extends AbsPhotoUploadActivity {

    private EditText nameEt;
    private ImageView photoImg;
    private String qiniuKey;

    @Override
    protected int setLayout() {
        return R.layout.activity_certificate;
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityCollector.addShortActivity(this);
        setTabBackVisible(true);
        setTabTitleText("添加资质证书");
        nameEt = (EditText) byView(R.id.activity_certificate_nameEt);
        photoImg = (ImageView) byView(R.id.activity_certificate_photoImg);
        Button commitBtn = (Button) byView(R.id.activity_certificate_commitBtn);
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
            case R.id.activity_certificate_photoImg:
                choosePhoto(photoImg);
                break;
            case R.id.activity_certificate_commitBtn:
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
        params.put(Global.USER_ID, ShareUtils.getString(this, Global.USER_ID, null));
        params.put(Global.CFNAME, nameEt.getText().toString().trim());
        params.put(Global.CFPHOTO, qiniuKey);
        JSONObject jsonObject = new JSONObject(params);
        OkHttpUtils.postString()
                .url(Global.SERVER_URL + "/engineer/saveCertificate")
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
                                ToastUtils.set(CertificateActivity.this, "证书已提交，等待审核");
                                //回到资质证书列表并刷新
                                ActivityCollector.finishShortAll();
                                goTo(CertificateActivity.this, CertificateAptitudeActivity.class);
                            } else {
                                ToastUtils.showDialogToast(CertificateActivity.this, object.optString(Global.MESSAGE));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
