/*
 * Appends text and an optional photo to an existing feedback thread, using the id and title passed
 * in the Intent. The photo goes through the base class upload; the text must be non-empty to
 * submit. The post goes to the second server with either a department or a user id, depending on
 * the stored role, and the screen closes on success.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 继续提意见：在已有的意见反馈下追加内容和图片
 */
public class ContinueGiveAdActivity extends AbsPhotoUploadActivity {

    private EditText contentEt;
    private ImageView photoImg;
    /**
     * adviceId and adviceTitle come from the Intent and are sent back unchanged with the new
     * content.
     */
    private String adviceId;
    private String adviceTitle;
    /**
     * Null until a photo upload succeeds; the photo is optional, so submitting works without it.
     */
    private String qiniuKey;

    @Override
    protected int setLayout() {
        return R.layout.activity_continue_give_ad;
    }

    @Override
    protected void initView() {
        super.initView();
        setTabBackVisible(true);
        setTabTitleText("继续提意见");
        contentEt = (EditText) byView(R.id.activity_continue_give_ad_contentEt);
        photoImg = (ImageView) byView(R.id.activity_continue_give_ad_photoImg);
        TextView submitTv = (TextView) byView(R.id.activity_continue_give_ad_submitTv);
        photoImg.setOnClickListener(this);
        submitTv.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        adviceId = getIntent().getStringExtra(Global.ADVICE_ID);
        adviceTitle = getIntent().getStringExtra(Global.ADVICE_TITLE);
        TextView titleTv = (TextView) byView(R.id.activity_continue_give_ad_titleTv);
        titleTv.setText(adviceTitle);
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
            case R.id.activity_continue_give_ad_photoImg:
                choosePhoto(photoImg);
                break;
            case R.id.activity_continue_give_ad_submitTv:
                // Whitespace-only content counts as empty, and the same trimmed text is what gets
                // sent.
                if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
                    ToastUtils.set(this, "请填写意见内容");
                } else {
                    commitData();
                }
                break;
        }
    }

    private void commitData() {
        Map<String, String> params = new HashMap<>();
        String role = ShareUtils.getString(this, Global.ROLE, null);
        // Roles "1001" and "2001" send DEPARTMENTID; any other role, or none, sends USER_ID.
        if (role != null && (role.equals("1001") || role.equals("2001"))) {
            params.put(Global.DEPARTMENTID, ShareUtils.getString(this, Global.DEPARTMENTID, null));
        } else {
            params.put(Global.USER_ID, ShareUtils.getString(this, Global.USER_ID, null));
        }
        params.put(Global.ADVICE_ID, adviceId);
        params.put(Global.ADVICE_TITLE, adviceTitle);
        params.put(Global.ADVICEINFO, contentEt.getText().toString().trim());
        // When no photo was uploaded the field is left out entirely rather than sent empty.
        if (qiniuKey != null) {
            params.put(Global.ADVICEPHOTO, qiniuKey);
        }
        // This form posts to SERVER2_URL, while the other forms here use SERVER_URL.
        postJson(Global.SERVER2_URL + "/server/advice/createAdvice", params, new Runnable() {
            @Override
            public void run() {
                ToastUtils.set(ContinueGiveAdActivity.this, "意见已经提交！");
                //意见详情页面在onResume里重新加载
                finish();
            }
        });
    }
}
