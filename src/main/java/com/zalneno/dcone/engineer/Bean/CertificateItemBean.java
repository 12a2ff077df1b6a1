/*
 * One certificate entry with its name, picture reference and audit status, all kept as text.
 */
package com.zalneno.dcone.engineer.Bean;

public class CertificateItemBean {
    /**
     * auditStatus : 认证审核状态 0：未请求，1：审核中，2：审核通过，3：审核不通过
     * cfName : 证书名称
     * cfPhoto : 证书图片
     */

    private String auditStatus;
    private String cfName;
    private String cfPhoto;

    /**
     * The status codes listed above come back as strings, so test them with equals against "2" and
     * the like, not with a numeric comparison.
     */
    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getCfName() {
        return cfName;
    }

    public void setCfName(String cfName) {
        this.cfName = cfName;
    }

    public String getCfPhoto() {
        return cfPhoto;
    }

    public void setCfPhoto(String cfPhoto) {
        this.cfPhoto = cfPhoto;
    }
}
