/*
 * Shows the company's current avatar from a JPEG byte array passed as the "image" extra, or the
 * default avatar when there is none. The choose button starts photo selection for headImg. When
 * onPhotoUploaded delivers the upload key, it is saved to the enterprise record together with the
 * cached DEPARTMENTID. Only inside the postJson callback is the new bitmap shown, the key cached
 * under HEADPORTRAIT and the screen closed.
 */
package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.mine.AbsPhotoUploadActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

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
            // Decodes the whole array. BitmapFactory returns null for bytes it cannot decode,
            // which leaves the view empty rather than showing the default avatar.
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
                // The only clickable view here. The image itself is passed so photo selection
                // knows which view it serves.
                choosePhoto(headImg);
                break;
        }
    }

    @Override
    protected void onPhotoUploaded(final String key, final Bitmap bitmap) {
        Map<String, String> params = new HashMap<>();
        params.put(Global.DEPARTMENTID, ShareUtils.getString(this, Global.DEPARTMENTID, null));
        params.put(Global.HEADPORTRAIT, key);
        postJson(Global.SERVER_URL + "/server/enterprise/saveEnterprise", params, new Runnable() {
            @Override
            public void run() {
                // The preview and the cached key change only inside the save callback, not as soon
                // as the upload returns.
                headImg.setImageBitmap(bitmap);
                ShareUtils.setString(HeadSelectorActivity.this, Global.HEADPORTRAIT, key);
                ToastUtils.set(HeadSelectorActivity.this, "头像已更换");
                //服务商信息页面在onResume里重新加载
                finish();
            }
        });
    }
}
