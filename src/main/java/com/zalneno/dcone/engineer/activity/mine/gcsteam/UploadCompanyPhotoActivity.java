/*
 * Uploads one company licence photo, whose kind is chosen by the AUDIT_STATE extra, and records it
 * on the enterprise record. initDatas maps "2" to tax registration, "3" to taxpayer qualification
 * and anything else to the business licence. Each choice fixes both the field the key is posted
 * under and the preference key of that document's audit status, and an optional "nameStr" extra
 * replaces the default title. Tapping the image starts photo selection, and onPhotoUploaded keeps
 * the key and shows the preview. The commit callback marks the status as pending, closes every
 * flow page registered with ActivityCollector and opens UploadCompanyKeyActivity.
 */
package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.mine.AbsPhotoUploadActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传公司证照：auditstate "1"营业执照，"2"税务登记证，"3"纳税人资格证
 */
public class UploadCompanyPhotoActivity extends AbsPhotoUploadActivity {

    private ImageView photoImg;
    /**
     * Upload key of the chosen photo. It stays empty until an upload returns, and the commit
     * button checks it.
     */
    private String qiniuKey;
    /*上传字段*/
    private String photoField;
    /*审核状态的缓存key*/
    private String auditKey;

    @Override
    protected int setLayout() {
        return R.layout.activity_upload_company_photo;
    }

    @Override
    protected void initView() {
        super.initView();
        // Registered as a flow page, so the finishShortAll call after a successful commit also
        // closes this screen.
        ActivityCollector.addShortActivity(this);
        setTabBackVisible(true);
        photoImg = (ImageView) byView(R.id.activity_upload_company_photo_img);
        Button commitBtn = (Button) byView(R.id.activity_upload_company_photo_commitBtn);
        photoImg.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        String auditState = getIntent().getStringExtra(Global.AUDIT_STATE);
        String nameStr = getIntent().getStringExtra("nameStr");
        // For example, AUDIT_STATE "3" selects TAXPAYERQUALIFICATION and TAXPAYERAUDITSTATUS. A
        // missing extra, "1" or any unknown value falls through to the business-licence branch.
        if ("2".equals(auditState)) {
            photoField = Global.TAXREGISTRATIONCERTIFICATE;
            auditKey = Global.TAXREGISTRATIONAUDITSTATUS;
            if (nameStr == null) nameStr = "公司税务登记证";
        } else if ("3".equals(auditState)) {
            photoField = Global.TAXPAYERQUALIFICATION;
            auditKey = Global.TAXPAYERAUDITSTATUS;
            if (nameStr == null) nameStr = "公司纳税人资格";
        } else {
            photoField = Global.BUSINESSLICENCE;
            auditKey = Global.BUSINESSLICENCEAUDITSTATUS;
            if (nameStr == null) nameStr = "公司营业执照";
        }
        // The title and the name label always show the same text.
        setTabTitleText(nameStr);
        TextView nameTv = (TextView) byView(R.id.activity_upload_company_photo_nameTv);
        nameTv.setText(nameStr);
    }

    @Override
    protected void onPhotoUploaded(String key, Bitmap bitmap) {
        qiniuKey = key;
        // A second pick replaces both the key and the preview, so only the latest photo is
        // submitted.
        photoImg.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_upload_company_photo_img:
                choosePhoto(photoImg);
                break;
            case R.id.activity_upload_company_photo_commitBtn:
                if (TextUtils.isEmpty(qiniuKey)) {
                    ToastUtils.setCenter(this, "请上传证书照片");
                } else {
                    commitData();
                }
                break;
        }
    }

    private void commitData() {
        Map<String, String> params = new HashMap<>();
        params.put(Global.DEPARTMENTID, ShareUtils.getString(this, Global.DEPARTMENTID, null));
        // The field name depends on the document kind chosen in initDatas, so one endpoint serves
        // all three documents.
        params.put(photoField, qiniuKey);
        postJson(Global.SERVER_URL + "/server/enterprise/saveEnterprise", params, new Runnable() {
            @Override
            public void run() {
                //公司证照的审核状态："2"审核中
                ShareUtils.setString(UploadCompanyPhotoActivity.this, auditKey, "2");
                ToastUtils.set(UploadCompanyPhotoActivity.this, "证书已提交，等待审核");
                //回到证照列表并刷新
                ActivityCollector.finishShortAll();
                // finishShortAll has already asked this activity to finish, but finish only
                // schedules the close, so goTo still runs from this context.
                goTo(UploadCompanyPhotoActivity.this, UploadCompanyKeyActivity.class);
            }
        });
    }
}
