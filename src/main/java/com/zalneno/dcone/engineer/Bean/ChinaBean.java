/*
 * Wraps a list of ProvinceBean entries in body and stores nothing else.
 */
package com.zalneno.dcone.engineer.Bean;

import java.util.List;

public class ChinaBean {

    private List<ProvinceBean> body;

    public List<ProvinceBean> getBody() {
        return body;
    }

    public void setBody(List<ProvinceBean> body) {
        this.body = body;
    }

}
