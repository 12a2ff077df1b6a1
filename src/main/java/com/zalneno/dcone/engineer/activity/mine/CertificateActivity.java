/*
 * Form for submitting a certificate: a name plus a photo uploaded through the base class, posted
 * with the owner's id to a save endpoint. Every screen-specific value (layout, view ids, title,
 * owner key, path, list screen) is a constructor argument. The public no-argument constructor
 * fills in the personal-certificate values, and subclasses pass their own. On success every
 * activity registered as short is finished and the list screen opens.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.mine.certificate.CertificateAptitudeActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传个人资质证书；企业资质证书（gcsteam.UploadCompanyActivity）同一流程，传入自己的布局、提交者、接口和列表页
 */
public class CertificateActivity extends AbsPhotoUploadActivity {

    /**
     * These ids are compared in onClick, so they must be distinct views inside the layout given by
     * layoutId.
     */
    private final int layoutId, nameEtId, photoImgId, commitBtnId;
    private final String title;
    /*提交者的缓存key，同时是上传字段*/
    private final String ownerKey;
    private final String savePath;
    /*提交成功后回到的证书列表*/
    private final Class<? extends Activity> listActivity;
    private EditText nameEt;
    private ImageView photoImg;
    private String qiniuKey;

    /**
     * Android creates activities through this public no-argument constructor, so the
     * personal-certificate defaults are fixed here.
     */
    public CertificateActivity() {
        this(R.layout.activity_certificate, "添加资质证书", R.id.activity_certificate_nameEt,
                R.id.activity_certificate_photoImg, R.id.activity_certificate_commitBtn,
                Global.USER_ID, "/engineer/saveCertificate", CertificateAptitudeActivity.class);
    }

    protected CertificateActivity(int layoutId, String title, int nameEtId, int photoImgId, int commitBtnId,
                                  String ownerKey, String savePath, Class<? extends Activity> listActivity) {
        this.layoutId = layoutId;
        this.title = title;
        this.nameEtId = nameEtId;
        this.photoImgId = photoImgId;
        this.commitBtnId = commitBtnId;
        this.ownerKey = ownerKey;
        this.savePath = savePath;
        this.listActivity = listActivity;
    }

    @Override
    protected int setLayout() {
        return layoutId;
    }

    @Override
    protected void initView() {
        super.initView();
        // Registering as a short activity lets finishShortAll close this form, along with the rest
        // of the flow, after a successful submit.
        ActivityCollector.addShortActivity(this);
        setTabBackVisible(true);
        setTabTitleText(title);
        nameEt = (EditText) byView(nameEtId);
        photoImg = (ImageView) byView(photoImgId);
        Button commitBtn = (Button) byView(commitBtnId);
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
        // qiniuKey stays null until an upload succeeds, and onClick refuses to commit until then.
        qiniuKey = key;
        photoImg.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // An if/else chain is used because the ids are instance fields rather than constants, so
        // they cannot serve as switch labels.
        if (v.getId() == photoImgId) {
            choosePhoto(photoImg);
        } else if (v.getId() == commitBtnId) {
            if (TextUtils.isEmpty(nameEt.getText().toString().trim())) {
                ToastUtils.setCenter(this, "请输入证书名称");
            } else if (TextUtils.isEmpty(qiniuKey)) {
                ToastUtils.setCenter(this, "请上传证书照片");
            } else {
                commitData();
            }
        }
    }

    private void commitData() {
        Map<String, String> params = new HashMap<>();
        // ownerKey is used both as the SharedPreferences key and as the JSON field name. With the
        // default Global.USER_ID, the stored user id is sent under that same name.
        params.put(ownerKey, ShareUtils.getString(this, ownerKey, null));
        params.put(Global.CFNAME, nameEt.getText().toString().trim());
        params.put(Global.CFPHOTO, qiniuKey);
        postJson(Global.SERVER_URL + savePath, params, new Runnable() {
            @Override
            public void run() {
                ToastUtils.set(CertificateActivity.this, "证书已提交，等待审核");
                //回到证书列表并刷新
                ActivityCollector.finishShortAll();
                // Runs only after the server reports success, and after the short activities, this
                // one included, have been told to finish.
                goTo(CertificateActivity.this, listActivity);
            }
        });
    }
}
