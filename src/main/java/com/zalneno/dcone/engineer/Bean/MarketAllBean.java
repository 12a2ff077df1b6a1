/*
 * Holds two status strings and a list of MarketAllBodyBean records, with plain getters and setters
 * and no validation of its own.
 */
package com.zalneno.dcone.engineer.Bean;

import java.util.List;

public class MarketAllBean {

    private String result;
    private String message;
    /**
     * Null until setBody is called; the list reference is stored and returned as given.
     */
    private List<MarketAllBodyBean> body;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<MarketAllBodyBean> getBody() {
        return body;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBody(List<MarketAllBodyBean> body) {
        this.body = body;
    }


}
