/*
 * Shows the audit state of three company documents (business licence, tax registration
 * certificate, taxpayer qualification) and opens a detail screen for whichever one is tapped.
 * loadDatas fetches the enterprise record and stores each document's status code, reason and image
 * key in fields. It then recolours the three status labels. onClick copies those same fields into
 * a Bundle for CertificateDetailActivity, so a tap before the first successful reply passes null
 * values. The fetch runs from initDatas and again from every onResume, and each reply overwrites
 * the fields left by the previous one.
 */
package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.ServiceMannageBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.activity.mine.certificate.CertificateDetailActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadCompanyKeyActivity extends AbsBaseActivity {
    private TextView businessLicenceAuditStatus;
    private TextView taxRegistrationAuditStatus;
    private TextView taxpayerAuditStatus;
    private Bundle bundle;
    /**
     * Image keys of the three documents. The reply overwrites them only when it carries a non-null
     * value, so a missing key keeps whatever an earlier reply stored.
     */
    private String businessLicenceUrl;
    private String taxRegistrationUrl;
    private String taxpayerUrl;
    /*营业执照审核状态*/
    private String licenceAuditStatus;
    /*税务登记证审核状态*/
    private String taxRegistration;
    /*纳税人资格证审核状态*/
    private String taxpayerAudit;
    /*营业执照驳回原因*/
    private String licenceAuditStatusReason;
    /*税务登记证驳回原因*/
    private String taxRegistrationReason;
    /*纳税人资格证驳回原因*/
    private String taxpayerAuditReason;
    private String reason;

    @Override
    protected int setLayout() {
        return R.layout.activity_uploadcompanykey;
    }

    @Override
    protected void initDatas() {
        loadDatas();
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityCollector.addShortActivity(this);
        setTabBackVisible(true);
        setTabTitleText("信息完善");
        // These three labels are written from the network callback, so they must be bound here
        // before any reply can arrive.
        businessLicenceAuditStatus = findViewById(R.id.activity_uploadcompanykey_businessLicenceState);
        taxRegistrationAuditStatus = findViewById(R.id.activity_uploadcompanykey_taxRegistrationCertificateState);
        taxpayerAuditStatus = findViewById(R.id.activity_uploadcompanykey_taxpayerQualificationState);
        RelativeLayout businessLicenceNameLayout = (RelativeLayout) byView(R.id.activity_uploadcompanykey_businessLicenceNameRl);
        RelativeLayout taxRegistrationNameLayout = (RelativeLayout) byView(R.id.activity_uploadcompanykey_taxRegistrationCertificateNameRl);
        RelativeLayout taxpayerNameLayout = (RelativeLayout) byView(R.id.activity_uploadcompanykey_taxpayerQualificationNameRl);
        // The activity itself is the listener for all three rows, and onClick tells them apart by
        // view id.
        businessLicenceNameLayout.setOnClickListener(this);
        taxRegistrationNameLayout.setOnClickListener(this);
        taxpayerNameLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every branch builds a fresh Bundle with the same keys. Only the document's values, its
        // display name and the AUDIT_STATE value differ: "1" for the licence, "2" for tax
        // registration and "3" for taxpayer qualification. The "sign" value is "companyKey" in all
        // three.
        switch (v.getId()){
            case R.id.activity_uploadcompanykey_businessLicenceNameRl:
                bundle = new Bundle();
                bundle.putString("photoKey", businessLicenceUrl);
                bundle.putString("cfName", "公司营业执照");
                bundle.putString("aState", licenceAuditStatus);
                bundle.putString("sign", "companyKey");
                bundle.putString("reason", licenceAuditStatusReason);
                bundle.putString(Global.AUDIT_STATE, "1");
                goTo(this, CertificateDetailActivity.class, bundle);
                break;
            case R.id.activity_uploadcompanykey_taxRegistrationCertificateNameRl:
                bundle = new Bundle();
                bundle.putString("photoKey", taxRegistrationUrl);
                bundle.putString("cfName", "公司税务登记证");
                bundle.putString("aState", taxRegistration);
                bundle.putString("sign", "companyKey");
                bundle.putString(Global.AUDIT_STATE, "2");
                bundle.putString("reason", taxRegistrationReason);
                goTo(this, CertificateDetailActivity.class, bundle);
                break;
            case R.id.activity_uploadcompanykey_taxpayerQualificationNameRl:
                bundle = new Bundle();
                bundle.putString("photoKey", taxpayerUrl);
                bundle.putString("cfName", "公司纳税人资格");
                bundle.putString("aState", taxpayerAudit);
                bundle.putString("sign", "companyKey");
                bundle.putString(Global.AUDIT_STATE, "3");
                bundle.putString("reason", taxpayerAuditReason);
                goTo(this, CertificateDetailActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a GET request with the department id and access token saved in ShareUtils, each
     * defaulting to null when nothing is stored. The same String response is read twice: once with
     * JSONObject to check the result flag, then with Gson into ServiceMannageBean for the fields.
     */
    private void loadDatas() {
        /**
         * 公司基本信息
         */
        OkHttpUtils.get().url(Global.SERVER_URL + "/server/enterprise/enterpriseInfo")
                .addParams(Global.DEPARTMENTID, ShareUtils.getString(this, Global.DEPARTMENTID, null))
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .addHeader(Global.ACCESS_TOKEN, ShareUtils.getString(this, Global.ACCESS_TOKEN, null))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int what) {
                // On a failed request the error message goes to AllApplication.handleRequestError.
                // The fields and labels keep the values from the last successful reply.
                AllApplication.handleRequestError(e.getMessage(), activity);
            }

            @Override
            public void onResponse(String response, int what) {
                Log.d("==UploadCompanyKey", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string when the result key is absent, so equals
                    // cannot hit null here. Any non-success reply leaves every field and label
                    // untouched.
                    if (jsonObject.optString(Global.RESULT).equals(Global.SUCCESS)) {
                        ServiceMannageBean bean = new com.google.gson.Gson().fromJson(response, ServiceMannageBean.class);
                        // Status codes and rejection reasons are overwritten without a null check,
                        // so a reply that omits one sets the field to null. The next tap then
                        // passes null for that entry.
                        licenceAuditStatus = bean.getBody().getBusinessLicenceAuditStatus();
                        taxRegistration = bean.getBody().getTaxRegistrationAuditStatus();
                        taxpayerAudit = bean.getBody().getTaxpayerAuditStatus();
                        licenceAuditStatusReason = bean.getBody().getBusinessLicenceReason();
                        taxRegistrationReason = bean.getBody().getTaxRegistrationReason();
                        taxpayerAuditReason = bean.getBody().getTaxpayerReason();
                        // Unlike the statuses, the image keys are replaced only when present in
                        // the reply.
                        if (bean.getBody().getBusinessLicenceUrl() != null) businessLicenceUrl = bean.getBody().getBusinessLicenceUrl();
                        if (bean.getBody().getTaxRegistrationUrl() != null) taxRegistrationUrl = bean.getBody().getTaxRegistrationUrl();
                        if (bean.getBody().getTaxpayerUrl() != null) taxpayerUrl = bean.getBody().getTaxpayerUrl();
                        // Status codes map to labels: "0" is not uploaded in gray, "1" is audited
                        // in green, "2" is under review in blue, and "3" is failed in red. For
                        // example, licenceAuditStatus "2" shows 审核中 in certificate_color_blue. A
                        // null code or any other value matches no branch, so the label keeps its
                        // previous text and colour.
                        if (licenceAuditStatus != null && licenceAuditStatus.equals("0")) {
                            businessLicenceAuditStatus.setText("未上传");
                            businessLicenceAuditStatus.setTextColor(Color.GRAY);
                        } else if (licenceAuditStatus != null && licenceAuditStatus.equals("1")) {
                            businessLicenceAuditStatus.setText("已审核");
                            businessLicenceAuditStatus.setTextColor(getResources().getColor(R.color.certificate_color_green));
                        } else if (licenceAuditStatus != null && licenceAuditStatus.equals("2")) {
                            businessLicenceAuditStatus.setText("审核中");
                            businessLicenceAuditStatus.setTextColor(getResources().getColor(R.color.certificate_color_blue));
                        } else if (licenceAuditStatus != null && licenceAuditStatus.equals("3")) {
                            businessLicenceAuditStatus.setText("审核失败");
                            businessLicenceAuditStatus.setTextColor(getResources().getColor(R.color.main_red));
                        }
                        // Same code-to-label mapping as above, applied to the tax registration
                        // certificate.
                        if (taxRegistration != null && taxRegistration.equals("0")) {
                            taxRegistrationAuditStatus.setText("未上传");
                            taxRegistrationAuditStatus.setTextColor(Color.GRAY);
                        } else if (taxRegistration != null && taxRegistration.equals("1")) {
                            taxRegistrationAuditStatus.setText("已审核");
                            taxRegistrationAuditStatus.setTextColor(getResources().getColor(R.color.certificate_color_green));
                        } else if (taxRegistration != null && taxRegistration.equals("2")) {
                            taxRegistrationAuditStatus.setText("审核中");
                            taxRegistrationAuditStatus.setTextColor(getResources().getColor(R.color.certificate_color_blue));
                        } else if (taxRegistration != null && taxRegistration.equals("3")) {
                            taxRegistrationAuditStatus.setText("审核失败");
                            taxRegistrationAuditStatus.setTextColor(getResources().getColor(R.color.main_red));
                        }
                        // Same mapping again, applied to the taxpayer qualification.
                        if (taxpayerAudit != null && taxpayerAudit.equals("0")) {
                            taxpayerAuditStatus.setText("未上传");
                            taxpayerAuditStatus.setTextColor(Color.GRAY);
                        } else if (taxpayerAudit != null && taxpayerAudit.equals("1")) {
                            taxpayerAuditStatus.setText("已审核");
                            taxpayerAuditStatus.setTextColor(getResources().getColor(R.color.certificate_color_green));
                        } else if (taxpayerAudit != null && taxpayerAudit.equals("2")) {
                            taxpayerAuditStatus.setText("审核中");
                            taxpayerAuditStatus.setTextColor(getResources().getColor(R.color.certificate_color_blue));
                        } else if (taxpayerAudit != null && taxpayerAudit.equals("3")) {
                            taxpayerAuditStatus.setText("审核失败");
                            taxpayerAuditStatus.setTextColor(getResources().getColor(R.color.main_red));
                        }
                    }
                } catch (JSONException e) {
                    // Only a body that is not valid JSON reaches this catch, from the JSONObject
                    // constructor. The trace is printed and nothing on screen changes.
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume means that coming back from CertificateDetailActivity, or any
        // other screen, redraws the labels from the server's current state.
        loadDatas();
    }
}
