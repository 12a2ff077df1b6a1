/*
 * Holds the parsed reply for a company's service profile: an envelope of code, message and result
 * strings around a body of rating counts, level text, income text, three document audit groups,
 * company details and two certificate lists. Each audit group is an audit status, a reason and a
 * URL kept as separate strings. Numbers mostly arrive as display text, some with units or symbols,
 * so parsing needs care. Several body getters have no setter and can only be filled by a
 * field-level deserializer.
 */
package com.zalneno.dcone.engineer.Bean;

import java.util.List;

/**
 * Created empty through the implicit constructor and filled by field name; field names must keep
 * matching the JSON keys.
 */
public class ServiceMannageBean {


    /**
     * body : {"avgSatisfactionScore":"0","avgSpecialityScore":"0","avgStandardScore":"0","badNum":"0","businessLicenceAuditStatus":"0","businessLicenceReason":"","businessLicenceUrl":"","companyCertificate":[{"auditStatus":"0","cfName":"高企认定证书","cfPhoto":"","cfPhotoUrl":"","reason":""},{"auditStatus":"0","cfName":"软件企业认定证书","cfPhoto":"","cfPhotoUrl":"","reason":""},{"auditStatus":"0","cfName":"安全生产标准化证书","cfPhoto":"","cfPhotoUrl":"","reason":""},{"auditStatus":"0","cfName":"ISO9000-2005质量管理体系证书","cfPhoto":"","cfPhotoUrl":"","reason":""},{"auditStatus":"0","cfName":"ISO1000-2005社会责任管理证书","cfPhoto":"","cfPhotoUrl":"","reason":""},{"auditStatus":"0","cfName":"ISO14001-2016管理体系认证证书","cfPhoto":"","cfPhotoUrl":"","reason":""},{"auditStatus":"0","cfName":"设计才能证书","cfPhoto":"","cfPhotoUrl":"","reason":""},{"auditStatus":"0","cfName":"安防三级证书","cfPhoto":"","cfPhotoUrl":"","reason":""},{"auditStatus":"0","cfName":"安防CCRC单位资质资格证书","cfPhoto":"","cfPhotoUrl":"","reason":""},{"auditStatus":"0","cfName":"电子化学品生产许可证","cfPhoto":"","cfPhotoUrl":"","reason":""},{"auditStatus":"0","cfName":"","cfPhoto":"","cfPhotoUrl":"","reason":""}],"companyEngneerCertificateList":[{"auditStatus":"0","cfName":"PMP","cfPhoto":"","cfPhotoUrl":"","personNumber":100,"reason":""},{"auditStatus":"0","cfName":"ITIL","cfPhoto":"","cfPhotoUrl":"","personNumber":80,"reason":""},{"auditStatus":"0","cfName":"华为","cfPhoto":"","cfPhotoUrl":"","personNumber":22,"reason":""}],"departmentId":"","enterpriseEmail":"","establishmentDate":"2019-02-22","expectType":["01"],"goodNum":"0","headPortrait":"","headPortraitUrl":"","levelName":"LV1","levelNum":"平台服务次数：0次","midNum":"0","moneyLimitText":"最多可保30W的工程费用","praiseRate":"0%","projectNum":"0","staffNum":"50","taxRegistrationAuditStatus":"0","taxRegistrationReason":"","taxRegistrationUrl":"","taxpayerAuditStatus":"0","taxpayerReason":"","taxpayerUrl":"","totalIncome":"0.0000","workArea":[]}
     * code : 000
     * message : 调用成功
     * result : true
     */

    private BodyBean body;
    /**
     * "000" in the successful sample; compare as text.
     */
    private String code;
    private String message;
    /**
     * "true" arrives as a string, so use "true".equals(getResult()) rather than treating it as a
     * boolean.
     */
    private String result;

    /**
     * Null until assigned; guard before reading body fields.
     */
    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Company profile body. The getter-only fields (the three average scores, badNum, goodNum,
     * levelName, levelNum, midNum, praiseRate, projectNum and totalIncome) have no setter and hold
     * null unless a field-level deserializer writes them.
     */
    public static class BodyBean {
        /**
         * avgSatisfactionScore : 0
         * avgSpecialityScore : 0
         * avgStandardScore : 0
         * badNum : 0
         * businessLicenceAuditStatus : 0
         * businessLicenceReason :
         * businessLicenceUrl :
         * companyCertificate : [{"auditStatus":"0","cfName":"高企认定证书","cfPhoto":"","cfPhotoUrl":"","reason":""},{"auditStatus":"0","cfName":"软件企业认定证书","cfPhoto":"","cfPhotoUrl":"","reason":""},{"auditStatus":"0","cfName":"安全生产标准化证书","cfPhoto":"","cfPhotoUrl":"","reason":""},{"auditStatus":"0","cfName":"ISO9000-2005质量管理体系证书","cfPhoto":"","cfPhotoUrl":"","reason":""},{"auditStatus":"0","cfName":"ISO1000-2005社会责任管理证书","cfPhoto":"","cfPhotoUrl":"","reason":""},{"auditStatus":"0","cfName":"ISO14001-2016管理体系认证证书","cfPhoto":"","cfPhotoUrl":"","reason":""},{"auditStatus":"0","cfName":"设计才能证书","cfPhoto":"","cfPhotoUrl":"","reason":""},{"auditStatus":"0","cfName":"安防三级证书","cfPhoto":"","cfPhotoUrl":"","reason":""},{"auditStatus":"0","cfName":"安防CCRC单位资质资格证书","cfPhoto":"","cfPhotoUrl":"","reason":""},{"auditStatus":"0","cfName":"电子化学品生产许可证","cfPhoto":"","cfPhotoUrl":"","reason":""},{"auditStatus":"0","cfName":"","cfPhoto":"","cfPhotoUrl":"","reason":""}]
         * companyEngneerCertificateList : [{"auditStatus":"0","cfName":"PMP","cfPhoto":"","cfPhotoUrl":"","personNumber":100,"reason":""},{"auditStatus":"0","cfName":"ITIL","cfPhoto":"","cfPhotoUrl":"","personNumber":80,"reason":""},{"auditStatus":"0","cfName":"华为","cfPhoto":"","cfPhotoUrl":"","personNumber":22,"reason":""}]
         * departmentId :
         * enterpriseEmail :
         * establishmentDate : 2019-02-22
         * expectType : ["01"]
         * goodNum : 0
         * headPortrait :
         * headPortraitUrl :
         * levelName : LV1
         * levelNum : 平台服务次数：0次
         * midNum : 0
         * moneyLimitText : 最多可保30W的工程费用
         * praiseRate : 0%
         * projectNum : 0
         * staffNum : 50
         * taxRegistrationAuditStatus : 0
         * taxRegistrationReason :
         * taxRegistrationUrl :
         * taxpayerAuditStatus : 0
         * taxpayerReason :
         * taxpayerUrl :
         * totalIncome : 0.0000
         * workArea : []
         */

        private String avgSatisfactionScore;
        /**
         * Plain "0" text in the sample, like the other two averages.
         */
        private String avgSpecialityScore;
        private String avgStandardScore;
        private String badNum;
        /**
         * First of three audit groups: this status, the reason and the URL below belong together,
         * as do the taxRegistration and taxpayer trios. Each status is "0" in the sample, with an
         * empty reason and URL.
         */
        private String businessLicenceAuditStatus;
        /**
         * Empty string in the sample, not null, so a test for a reason needs isEmpty as well as a
         * null check.
         */
        private String businessLicenceReason;
        private String businessLicenceUrl;
        /**
         * Not in the sample reply, so it stays null unless a later response or
         * setCompanyIntroduction supplies it; enterpriseName is in the same position.
         */
        private String companyIntroduction;
        private String departmentId;
        private String enterpriseEmail;
        private String enterpriseName;
        /**
         * Year-month-day text in the sample; it is kept as a string, so parse it with a matching
         * pattern before comparing dates.
         */
        private String establishmentDate;
        /**
         * A list of code strings such as "01"; parsing to int turns "01" into 1 and loses the
         * leading zero, so compare the codes as text.
         */
        private List<String> expectType;
        private String goodNum;
        private String headPortrait;
        private String headPortraitUrl;
        private String levelName;
        /**
         * Despite the name, the sample holds a sentence with the count embedded, not a number, so
         * Integer.parseInt on it throws; display it as-is.
         */
        private String levelNum;
        private String midNum;
        /**
         * Ready-made display text; it carries its amount inside the sentence, not as a separate
         * number.
         */
        private String moneyLimitText;
        /**
         * Includes a percent sign ("0%" in the sample), so Double.parseDouble fails unless the "%"
         * is stripped first: "0%" becomes "0", which gives 0.0.
         */
        private String praiseRate;
        private String projectNum;
        /**
         * Numeric text ("50" in the sample) with a setter, unlike the getter-only counts above.
         */
        private String staffNum;
        private String taxRegistrationAuditStatus;
        private String taxRegistrationReason;
        private String taxRegistrationUrl;
        private String taxpayerAuditStatus;
        private String taxpayerReason;
        private String taxpayerUrl;
        /**
         * Four-decimal text such as "0.0000"; convert it with a decimal parser, since
         * Integer.parseInt rejects the dot.
         */
        private String totalIncome;
        /**
         * An empty list in the sample ([]), null if the key is absent; callers iterating it should
         * handle both cases.
         */
        private List<String> workArea;
        /**
         * Eleven entries in the sample, and the last has an empty cfName, so code listing names
         * must expect an empty one.
         */
        private List<CompanyCertificateBean> companyCertificate;
        /**
         * Per-certificate entries that each carry an int head count; three in the sample.
         */
        private List<CompanyEngneerCertificateListBean> companyEngneerCertificateList;

        /**
         * Returns whatever a field-level deserializer stored, or null; there is no matching
         * setter.
         */
        public String getAvgSatisfactionScore() {
            return avgSatisfactionScore;
        }

        public String getAvgSpecialityScore() {
            return avgSpecialityScore;
        }

        public String getAvgStandardScore() {
            return avgStandardScore;
        }

        public String getBadNum() {
            return badNum;
        }

        public String getBusinessLicenceAuditStatus() {
            return businessLicenceAuditStatus;
        }

        public String getBusinessLicenceReason() {
            return businessLicenceReason;
        }

        public String getBusinessLicenceUrl() {
            return businessLicenceUrl;
        }

        public String getCompanyIntroduction() {
            return companyIntroduction;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public String getEnterpriseEmail() {
            return enterpriseEmail;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public String getEstablishmentDate() {
            return establishmentDate;
        }

        public List<String> getExpectType() {
            return expectType;
        }

        public String getGoodNum() {
            return goodNum;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getHeadPortraitUrl() {
            return headPortraitUrl;
        }

        public String getLevelName() {
            return levelName;
        }

        /**
         * Returns the display sentence, not a count.
         */
        public String getLevelNum() {
            return levelNum;
        }

        public String getMidNum() {
            return midNum;
        }

        public String getMoneyLimitText() {
            return moneyLimitText;
        }

        public String getPraiseRate() {
            return praiseRate;
        }

        public String getProjectNum() {
            return projectNum;
        }

        public String getStaffNum() {
            return staffNum;
        }

        public String getTaxRegistrationAuditStatus() {
            return taxRegistrationAuditStatus;
        }

        public String getTaxRegistrationReason() {
            return taxRegistrationReason;
        }

        public String getTaxRegistrationUrl() {
            return taxRegistrationUrl;
        }

        public String getTaxpayerAuditStatus() {
            return taxpayerAuditStatus;
        }

        public String getTaxpayerReason() {
            return taxpayerReason;
        }

        public String getTaxpayerUrl() {
            return taxpayerUrl;
        }

        public String getTotalIncome() {
            return totalIncome;
        }

        public List<String> getWorkArea() {
            return workArea;
        }

        /**
         * Returns the bean's own list, so edits through it change this bean.
         */
        public List<CompanyCertificateBean> getCompanyCertificate() {
            return companyCertificate;
        }

        public List<CompanyEngneerCertificateListBean> getCompanyEngneerCertificateList() {
            return companyEngneerCertificateList;
        }

        public void setBusinessLicenceAuditStatus(String businessLicenceAuditStatus) {
            this.businessLicenceAuditStatus = businessLicenceAuditStatus;
        }

        public void setBusinessLicenceReason(String businessLicenceReason) {
            this.businessLicenceReason = businessLicenceReason;
        }

        public void setBusinessLicenceUrl(String businessLicenceUrl) {
            this.businessLicenceUrl = businessLicenceUrl;
        }

        public void setCompanyCertificate(List<CompanyCertificateBean> companyCertificate) {
            this.companyCertificate = companyCertificate;
        }

        public void setCompanyEngneerCertificateList(List<CompanyEngneerCertificateListBean> companyEngneerCertificateList) {
            this.companyEngneerCertificateList = companyEngneerCertificateList;
        }

        public void setCompanyIntroduction(String companyIntroduction) {
            this.companyIntroduction = companyIntroduction;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public void setEnterpriseEmail(String enterpriseEmail) {
            this.enterpriseEmail = enterpriseEmail;
        }

        public void setEnterpriseName(String enterpriseName) {
            this.enterpriseName = enterpriseName;
        }

        public void setEstablishmentDate(String establishmentDate) {
            this.establishmentDate = establishmentDate;
        }

        public void setExpectType(List<String> expectType) {
            this.expectType = expectType;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public void setHeadPortraitUrl(String headPortraitUrl) {
            this.headPortraitUrl = headPortraitUrl;
        }

        public void setMoneyLimitText(String moneyLimitText) {
            this.moneyLimitText = moneyLimitText;
        }

        public void setStaffNum(String staffNum) {
            this.staffNum = staffNum;
        }

        public void setTaxRegistrationAuditStatus(String taxRegistrationAuditStatus) {
            this.taxRegistrationAuditStatus = taxRegistrationAuditStatus;
        }

        public void setTaxRegistrationReason(String taxRegistrationReason) {
            this.taxRegistrationReason = taxRegistrationReason;
        }

        public void setTaxRegistrationUrl(String taxRegistrationUrl) {
            this.taxRegistrationUrl = taxRegistrationUrl;
        }

        public void setTaxpayerAuditStatus(String taxpayerAuditStatus) {
            this.taxpayerAuditStatus = taxpayerAuditStatus;
        }

        public void setTaxpayerReason(String taxpayerReason) {
            this.taxpayerReason = taxpayerReason;
        }

        public void setTaxpayerUrl(String taxpayerUrl) {
            this.taxpayerUrl = taxpayerUrl;
        }

        public void setWorkArea(List<String> workArea) {
            this.workArea = workArea;
        }

        /**
         * One company certificate with its own audit status, reason and two photo strings; all are
         * text and none is checked.
         */
        public static class CompanyCertificateBean {
            /**
             * auditStatus : 0
             * cfName : 高企认定证书
             * cfPhoto :
             * cfPhotoUrl :
             * reason :
             */

            private String auditStatus;
            /**
             * Certificate display name; it may be an empty string, as in the last sample entry.
             */
            private String cfName;
            private String cfPhoto;
            /**
             * Kept apart from cfPhoto; both are empty in every sample entry, and setting one
             * leaves the other unchanged.
             */
            private String cfPhotoUrl;
            private String reason;

            public String getAuditStatus() {
                return auditStatus;
            }

            public String getCfName() {
                return cfName;
            }

            public String getCfPhoto() {
                return cfPhoto;
            }

            public String getCfPhotoUrl() {
                return cfPhotoUrl;
            }

            public String getReason() {
                return reason;
            }

            public void setAuditStatus(String auditStatus) {
                this.auditStatus = auditStatus;
            }

            public void setCfName(String cfName) {
                this.cfName = cfName;
            }

            public void setCfPhoto(String cfPhoto) {
                this.cfPhoto = cfPhoto;
            }

            public void setCfPhotoUrl(String cfPhotoUrl) {
                this.cfPhotoUrl = cfPhotoUrl;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }

        /**
         * Like CompanyCertificateBean plus an int head count, but a separate type, so the two
         * lists cannot share element objects.
         */
        public static class CompanyEngneerCertificateListBean {
            /**
             * auditStatus : 0
             * cfName : PMP
             * cfPhoto :
             * cfPhotoUrl :
             * personNumber : 100
             * reason :
             */

            private String auditStatus;
            private String cfName;
            private String cfPhoto;
            private String cfPhotoUrl;
            /**
             * An int, so it defaults to 0 when the JSON omits it; the sample values are 100, 80
             * and 22.
             */
            private int personNumber;
            private String reason;

            public String getAuditStatus() {
                return auditStatus;
            }

            public String getCfName() {
                return cfName;
            }

            public String getCfPhoto() {
                return cfPhoto;
            }

            public String getCfPhotoUrl() {
                return cfPhotoUrl;
            }

            /**
             * Returns the count directly; no null check is needed because the field is a
             * primitive.
             */
            public int getPersonNumber() {
                return personNumber;
            }

            public String getReason() {
                return reason;
            }

            public void setAuditStatus(String auditStatus) {
                this.auditStatus = auditStatus;
            }

            public void setCfName(String cfName) {
                this.cfName = cfName;
            }

            public void setCfPhoto(String cfPhoto) {
                this.cfPhoto = cfPhoto;
            }

            public void setCfPhotoUrl(String cfPhotoUrl) {
                this.cfPhotoUrl = cfPhotoUrl;
            }

            public void setPersonNumber(int personNumber) {
                this.personNumber = personNumber;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }
}
