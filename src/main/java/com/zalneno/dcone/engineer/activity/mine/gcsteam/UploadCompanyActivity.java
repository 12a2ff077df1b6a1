/*
 * Reuses CertificateActivity's certificate-upload flow for a company. It supplies only its own
 * layout, title, view ids, the DEPARTMENTID identity key, the enterprise save endpoint and
 * CompanyIntelligenceActivity as the screen to go back to.
 */
package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.mine.CertificateActivity;

/**
 * 添加企业资质证书：与个人资质证书同一流程，以公司（DEPARTMENTID）提交，回到企业资质列表
 */
public class UploadCompanyActivity extends CertificateActivity {

    public UploadCompanyActivity() {
        super(R.layout.activity_upload_company, "添加企业资质", R.id.activity_upload_company_nameEt,
                R.id.activity_upload_company_photoImg, R.id.activity_upload_company_commitBtn,
                Global.DEPARTMENTID, "/server/enterprise/saveCompanyCertificate", CompanyIntelligenceActivity.class);
    }
}
