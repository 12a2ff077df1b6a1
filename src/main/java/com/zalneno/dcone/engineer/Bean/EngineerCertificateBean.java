/*
 * One engineer certificate with audit date, audit status, name, picture reference and an MTA
 * string, all kept as text.
 */
package com.zalneno.dcone.engineer.Bean;

public class EngineerCertificateBean {
    /**
     * auditDate : 22
     * auditStatus : 审核状态 0：未请求，1：审核中，2：审核通过，3：审核不通过
     * cfPhoto : 证书图片
     * MTA :
     */

    private String auditDate;
    private String auditStatus;
    private String cfName;
    private String cfPhoto;
    private String MTA;

    public String getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(String auditDate) {
        this.auditDate = auditDate;
    }

    /**
     * Returns the status code as text, so test it with string equality such as "2".equals(...)
     * rather than a numeric check.
     */
    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * Read-only here: no method of this class assigns cfName, so through these accessors it stays
     * null unless set elsewhere.
     */
    public String getCfName() {
        return cfName;
    }

    public String getCfPhoto() {
        return cfPhoto;
    }

    public void setCfPhoto(String cfPhoto) {
        this.cfPhoto = cfPhoto;
    }

    public String getMTA() {
        return MTA;
    }

    public void setMTA(String MTA) {
        this.MTA = MTA;
    }
}
