/*
 * Holds the engineer-detail reply: a result string and a nested PreviewTwoBean payload.
 */
package com.zalneno.dcone.engineer.Bean;

/**
 * 工程师详情接口的返回：result 和 body
 */
public class PreviewOneBean {

    private String result;
    private PreviewTwoBean body;

    public String getResult() {
        return result;
    }

    public PreviewTwoBean getBody() {
        return body;
    }
}
