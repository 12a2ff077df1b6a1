/*
 * Pairs two status strings with a list of MyOrderDetailBean records. getBody hands back the exact
 * list given to setBody, or null if none was set.
 */
package com.zalneno.dcone.engineer.Bean;

import java.util.List;

public class MyOrderBean6 {

    private String result;
    private String message;
    private List<MyOrderDetailBean> body;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<MyOrderDetailBean> getBody() {
        return body;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBody(List<MyOrderDetailBean> body) {
        this.body = body;
    }


}
