/*
 * Pairs two status strings with a list of MyOrderBean4 orders. The list is stored and returned as
 * the same reference, and it is null until setBody is called.
 */
package com.zalneno.dcone.engineer.Bean;

import java.util.List;

public class MyOrderBean5 {

    private String result;
    private String message;
    private List<MyOrderBean4> body;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<MyOrderBean4> getBody() {
        return body;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBody(List<MyOrderBean4> body) {
        this.body = body;
    }


}
