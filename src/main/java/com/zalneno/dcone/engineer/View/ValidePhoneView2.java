/*
 * Email variant of the code button: it reuses the parent's countdown and post, but sends the email
 * field under Global.EMAIL, prefixes the stored path with Global.SERVER_URL and passes the saved
 * access token.
 */
package com.zalneno.dcone.engineer.View;

import android.content.Context;
import android.util.AttributeSet;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱的“获取验证码”按钮：地址是服务器上的路径（前面补 Global.SERVER_URL），发的是输入框里的邮箱，带登录 token
 */
public class ValidePhoneView2 extends ValidePhoneView {

    public ValidePhoneView2(Context context) {
        super(context);
    }

    public ValidePhoneView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 发送邮箱验证码，type 为验证码种类（bindEmail） */
    public void sendValidateCode(String type) {
        JSONObject body = new JSONObject();
        try {
            body.put(Global.EMAIL, getEditPhone().getTextString().trim());
            body.put(Global.TYPE, type);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // When no token is stored, the null default reaches post, which then adds no token header.
        post(Global.SERVER_URL + getUrl(), body,
                ShareUtils.getString(getContext(), Global.ACCESS_TOKEN, null));
    }
}
