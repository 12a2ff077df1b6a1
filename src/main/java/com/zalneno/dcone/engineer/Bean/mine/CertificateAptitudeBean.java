/*
 * Maps a response envelope of code and result with a list of certificate entries, each holding a
 * name, an audit status, a photo reference, a photo URL and a reason. Unlike most neighbouring
 * beans it has no message field. All fields are mutable Strings with a getter and setter each, and
 * nothing is validated.
 */
package com.zalneno.dcone.engineer.Bean.mine;

import java.util.List;

public class CertificateAptitudeBean {

    /**
     * code : 000
     * result : null
     * body : [{"cfName":"软件设计师","auditStatus":"1","cfPhoto":"cf0001","cfPhotoUrl":null,"reason":"信息有误"},{"cfName":"逻辑思维","auditStatus":"1","cfPhoto":"cf0002","cfPhotoUrl":null,"reason":"信息不完善"}]
     */

    private String code;
    private String result;
    /**
     * Null until setBody runs, so check it before iterating.
     */
    private List<BodyBean> body;

    public String getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    public static class BodyBean {
        /**
         * cfName : 软件设计师
         * auditStatus : 1
         * cfPhoto : cf0001
         * cfPhotoUrl : null
         * reason : 信息有误
         */

        private String cfName;
        /**
         * A String, not a number, so compare it with equals against string codes rather than with
         * ==.
         */
        private String auditStatus;
        private String cfPhoto;
        /**
         * May be null while cfPhoto is set, so code that loads an image must check for null before
         * using it.
         */
        private String cfPhotoUrl;
        private String reason;

        public String getCfName() {
            return cfName;
        }

        public String getAuditStatus() {
            return auditStatus;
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

        public void setCfName(String cfName) {
            this.cfName = cfName;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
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
}
