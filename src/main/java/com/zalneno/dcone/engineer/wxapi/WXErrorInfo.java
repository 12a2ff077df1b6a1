/*
 * Read-only holder for an error code and message; errcode is exposed only through toString.
 */
package com.zalneno.dcone.engineer.wxapi;

/**
 * 微信接口出错时的返回：errcode 和 errmsg
 */
public class WXErrorInfo {

    private int errcode;
    private String errmsg;

    public String getErrmsg() {
        return errmsg;
    }

    @Override
    public String toString() {
        return "WXErrorInfo{errcode=" + errcode + ", errmsg='" + errmsg + "'}";
    }
}
