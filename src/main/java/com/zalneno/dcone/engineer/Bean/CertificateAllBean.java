/*
 * Certificate list wrapper: body holds CertificateItemBean entries and result a status string;
 * body stays null until setBody is called.
 */
package com.zalneno.dcone.engineer.Bean;

import java.util.List;

public class CertificateAllBean {
    private List<CertificateItemBean> body;
    private String result;

    public List<CertificateItemBean> getBody() {
        return body;
    }

    public void setBody(List<CertificateItemBean> body) {
        this.body = body;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
