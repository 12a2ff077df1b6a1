package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.mine.AbsPhotoUploadActivity;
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
 * 公司头像：显示当前头像，选择新照片上传并保存
 */
public class HeadSelectorActivity extends AbsPhotoUploadActivity {

    private ImageView headImg;

    @Override
    protected int setLayout() {
        return R.layout.activity_head_selector;
    }

    @Override
    protected void initView() {
        super.initView();
        setTabBackVisible(true);
        setTabTitleText("公司头像");
        headImg = (ImageView) byView(R.id.activity_head_selector_img);
        Button chooseBtn = (Button) byView(R.id.activity_head_selector_chooseBtn);
        chooseBtn.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        //当前头像（JPEG），可能为空
        byte[] image = (byte[]) getIntent().getSerializableExtra("image");
        if (image != null) {
            headImg.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        } else {
            headImg.setImageResource(R.drawable.ease_default_avatar);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_head_selector_chooseBtn:
                choosePhoto(headImg);
                break;
        }
    }

    @Override
    protected void onPhotoUploaded(final String key, final Bitmap bitmap) {
        ToastUtils.showLoadingToast(this);
        Map<String, String> params = new HashMap<>();
        params.put(Global.DEPARTMENTID, ShareUtils.getString(this, Global.DEPARTMENTID, null));
        params.put(Global.HEADPORTRAIT, key);
        JSONObject jsonObject = new JSONObject(params);
        OkHttpUtils.postString()
                .url(Global.SERVER_URL + "/server/enterprise/saveEnterprise")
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
                                headImg.setImageBitmap(bitmap);
                                ShareUtils.setString(HeadSelectorActivity.this, Global.HEADPORTRAIT, key);
                                ToastUtils.set(HeadSelectorActivity.this, "头像已更换");
                                //服务商信息页面在onResume里重新加载
                                finish();
                            } else {
                                ToastUtils.showDialogToast(HeadSelectorActivity.this, object.optString(Global.MESSAGE));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
