/*
 * Holds a result string beside a list of Share02PrizeBean items; setters store and getters return
 * the given references without copying or checks.
 */
package com.zalneno.dcone.engineer.Bean;

import java.util.List;

public class Share01PrizeBean {
    /**
     * Null until setBody runs, not an empty list, so callers iterating it need a null check.
     */
    private List<Share02PrizeBean> body;
    private String result;

    public List<Share02PrizeBean> getBody() {
        return body;
    }

    public String getResult() {
        return result;
    }

    public void setBody(List<Share02PrizeBean> body) {
        this.body = body;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
