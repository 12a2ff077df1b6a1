/*
 * User list wrapper: body carries HuanxinUserBean entries alongside message and result strings,
 * the same shape as AchieBean with a different element type.
 */
package com.zalneno.dcone.engineer.Bean;

import java.util.List;

public class HuanxinBean {
    private List<HuanxinUserBean> body;
    private String message;
    private String result;

    public List<HuanxinUserBean> getBody() {
        return body;
    }

    public void setBody(List<HuanxinUserBean> body) {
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
