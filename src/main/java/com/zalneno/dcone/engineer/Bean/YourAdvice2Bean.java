/*
 * Pairs a result string with one YourAdviceBody2Bean, whereas YourAdviceBean carries a list of
 * YourAdviceBodyBean; accessors pass references through unchanged.
 */
package com.zalneno.dcone.engineer.Bean;

public class YourAdvice2Bean {
    private YourAdviceBody2Bean body;
    private String result;

    public YourAdviceBody2Bean getBody() {
        return body;
    }

    public String getResult() {
        return result;
    }

    public void setBody(YourAdviceBody2Bean body) {
        this.body = body;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
