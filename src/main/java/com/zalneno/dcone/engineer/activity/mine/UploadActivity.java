/*
 * Collects the front and back photos of an ID card for real-name verification and submits them
 * with the name and ID number passed in by the previous screen. Tapping either image sets
 * choosingFront and starts photo selection, and onPhotoUploaded then stores the returned key and
 * bitmap in the front or back slot according to that flag. Commit is refused until both keys
 * exist. commitData then posts the keys, and its callback caches the submitted values with a
 * pending-review state, broadcasts to close the verification flow and finishes.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证：上传身份证正反面照片
 */
public class UploadActivity extends AbsPhotoUploadActivity {

    private ImageView frontImg, backImg;
    /**
     * Read from the intent in initDatas. The ID number arrives under IDENTIFY_CARD_NUMBER but is
     * posted and cached under ID_NUMBER.
     */
    private String fullName, idNumber;
    /**
     * Upload keys of each side, null until that side's photo has been uploaded. The commit button
     * checks them.
     */
    private String frontKey, backKey;
    /*当前正在选择的照片是否为正面*/
    private boolean choosingFront;

    @Override
    protected int setLayout() {
        return R.layout.activity_upload;
    }

    @Override
    protected void initView() {
        super.initView();
        setTabBackVisible(true);
        setTabTitleText("上传身份证照片");
        frontImg = (ImageView) byView(R.id.activity_upload_frontImg);
        backImg = (ImageView) byView(R.id.activity_upload_backImg);
        Button commitBtn = (Button) byView(R.id.activity_upload_commitBtn);
        frontImg.setOnClickListener(this);
        backImg.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        fullName = getIntent().getStringExtra(Global.FULLNAME);
        idNumber = getIntent().getStringExtra(Global.IDENTIFY_CARD_NUMBER);
        TextView nameTv = (TextView) byView(R.id.activity_upload_nameTv);
        TextView numberTv = (TextView) byView(R.id.activity_upload_numberTv);
        nameTv.setText(fullName);
        numberTv.setText(idNumber);
    }

    @Override
    protected void onPhotoUploaded(String key, Bitmap bitmap) {
        // choosingFront is set just before choosePhoto, so each result goes to whichever image was
        // tapped most recently.
        if (choosingFront) {
            frontKey = key;
            frontImg.setImageBitmap(bitmap);
        } else {
            backKey = key;
            backImg.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        // Calls the base class's click handling before this page's own cases.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_upload_frontImg:
                choosingFront = true;
                choosePhoto(frontImg);
                break;
            case R.id.activity_upload_backImg:
                choosingFront = false;
                choosePhoto(backImg);
                break;
            case R.id.activity_upload_commitBtn:
                // The front is checked before the back, so with neither uploaded only the front
                // prompt appears.
                if (TextUtils.isEmpty(frontKey)) {
                    ToastUtils.setCenter(this, "请上传身份证正面照片");
                } else if (TextUtils.isEmpty(backKey)) {
                    ToastUtils.setCenter(this, "请上传身份证反面照片");
                } else {
                    commitData();
                }
                break;
        }
    }

    private void commitData() {
        Map<String, String> params = new HashMap<>();
        // The user id comes from shared preferences and is null if nothing is stored.
        params.put(Global.USER_ID, ShareUtils.getString(this, Global.USER_ID, null));
        params.put(Global.FULLNAME, fullName);
        params.put(Global.ID_NUMBER, idNumber);
        // Both keys travel in one field as "front,back". For example, keys "a1" and "b2" are sent
        // as "a1,b2". The same string is cached in the callback.
        params.put(Global.ID_CARD_PICTURE, frontKey + "," + backKey);
        postJson(Global.SERVER_URL + "/engineer/save", params, new Runnable() {
            @Override
            public void run() {
                ShareUtils.setString(UploadActivity.this, Global.FULLNAME, fullName);
                ShareUtils.setString(UploadActivity.this, Global.ID_NUMBER, idNumber);
                ShareUtils.setString(UploadActivity.this, Global.ID_CARD_PICTURE, frontKey + "," + backKey);
                //个人信息页面回来时按“审核中”重新加载
                ShareUtils.setString(UploadActivity.this, Global.IS_REAL_NAME, "审核中");
                // This setBoolean overload takes the value before the preference key.
                ShareUtils.setBoolean(UploadActivity.this, true, Global.TAG_IS_REAL_NAME);
                ToastUtils.set(UploadActivity.this, "提交成功，等待审核");
                //关闭认证流程的页面
                sendBroadcast(new Intent(IdentifyActivity.BROADCAST_IDENTIFY_ACTIVITY));
                // Finishes after the broadcast, so this page closes even if it is not reached by
                // that broadcast.
                finish();
            }
        });
    }
}
