/*
 * Response wrapper holding a list of AchieTwoBean records in body, plus message and result
 * strings, each read and replaced through its own getter and setter pair.
 */
package com.zalneno.dcone.engineer.Bean;

import java.util.List;

public class AchieBean {
    private List<AchieTwoBean> body;
    private String message;
    private String result;

    public List<AchieTwoBean> getBody() {
        return body;
    }

    public void setBody(List<AchieTwoBean> body) {
        this.body = body;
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
}
