/*
 * Read-only holder for the access token, openid and refresh token. The fields keep the response's
 * snake_case key names so name-based JSON binding fills them.
 */
package com.zalneno.dcone.engineer.wxapi;

/**
 * 微信 /sns/oauth2/access_token 的返回
 */
public class WXAccessTokenInfo {

    private String access_token;
    private String openid;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
