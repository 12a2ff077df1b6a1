/*
 * Pairs a result string with a list of YourAdviceBodyBean entries; the list reference is stored
 * and returned as given, so it stays null when unset.
 */
package com.zalneno.dcone.engineer.Bean;

import java.util.List;

public class YourAdviceBean {
    private List<YourAdviceBodyBean> body;
    private String result;

    public List<YourAdviceBodyBean> getBody() {
        return body;
    }

    public String getResult() {
        return result;
    }

    public void setBody(List<YourAdviceBodyBean> body) {
        this.body = body;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
