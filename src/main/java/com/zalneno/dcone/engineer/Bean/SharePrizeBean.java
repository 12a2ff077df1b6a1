/*
 * Pairs a result string with a single SharePrizeTwoBean body; both stay null until set, and the
 * accessors pass references through unchanged.
 */
package com.zalneno.dcone.engineer.Bean;

public class SharePrizeBean {
    private SharePrizeTwoBean body;
    private String result;

    public SharePrizeTwoBean getBody() {
        return body;
    }

    public String getResult() {
        return result;
    }

    public void setBody(SharePrizeTwoBean body) {
        this.body = body;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
