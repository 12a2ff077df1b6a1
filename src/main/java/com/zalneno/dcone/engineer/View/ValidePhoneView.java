/*
 * A tap-to-send verification code button. setEditPhone and setUrl must be called before sendCode,
 * which builds a JSON body of phone and type and hands it to post. post starts a 60 s countdown
 * that disables the button and then sends the request. It stops the countdown and restores the
 * button when sending fails or the server reports failure. The timer field is both the countdown
 * and the guard against sending twice.
 */
package com.zalneno.dcone.engineer.View;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * “获取验证码”按钮：把绑定的输入框里的手机号和验证码种类发到设置的地址，发出后倒计时 60 秒才能再发
 */
public class ValidePhoneView extends TextView {

    private static final int SECONDS = 60;
    private LoginEditText editPhone;
    private String url;
    /**
     * Button text captured when a countdown starts and put back when it stops.
     */
    private CharSequence normalText;
    private CountDownTimer timer;

    public ValidePhoneView(Context context) {
        this(context, null);
    }

    public ValidePhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setGravity(Gravity.CENTER);
        if (TextUtils.isEmpty(getText())) {
            setText("获取验证码");
        }
    }

    /** 手机号所在的输入框 */
    public void setEditPhone(LoginEditText editPhone) {
        this.editPhone = editPhone;
    }

    /** 发送验证码的完整地址 */
    public void setUrl(String url) {
        this.url = url;
    }

    protected LoginEditText getEditPhone() {
        return editPhone;
    }

    protected String getUrl() {
        return url;
    }

    /** 发送验证码，type 为验证码种类（register、findpassword ...） */
    public void sendCode(String type) {
        JSONObject body = new JSONObject();
        try {
            body.put(Global.PHONENUMBER, editPhone.getTextString().trim());
            body.put(Global.TYPE, type);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(url, body, null);
    }

    /** POST JSON 到 url（token 不为空时带在头里），发出即开始倒计时，失败时恢复按钮 */
    protected void post(String url, JSONObject body, String token) {
        // A running countdown means a request was already sent, so taps during the 60 s are
        // ignored.
        if (timer != null) {
            return;
        }
        // The countdown starts before the request so the button is disabled at once and a second
        // tap cannot send again.
        startCountDown();
        PostStringBuilder builder = OkHttpUtils.postString().url(url).content(body.toString())
                .mediaType(MediaType.parse(Global.APPLICATION_JSON));
        if (token != null) {
            builder.addHeader(Global.ACCESS_TOKEN, token);
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                stopCountDown();
                // handleRequestError needs an Activity; with any other Context type a failure only
                // restores the button.
                if (getContext() instanceof Activity) {
                    AllApplication.handleRequestError(e.getMessage(), (Activity) getContext());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Only a result equal to Global.SUCCESS keeps the countdown running; any other
                    // result, or a reply that is not JSON, re-enables the button at once.
                    if (Global.SUCCESS.equals(json.optString(Global.RESULT))) {
                        ToastUtils.set(getContext(), "验证码已发送");
                    } else {
                        stopCountDown();
                        String message = json.optString(Global.MESSAGE);
                        ToastUtils.set(getContext(), TextUtils.isEmpty(message) ? "验证码发送失败" : message);
                    }
                } catch (JSONException e) {
                    stopCountDown();
                    ToastUtils.set(getContext(), "验证码发送失败");
                }
            }
        });
    }

    private void startCountDown() {
        normalText = getText();
        setEnabled(false);
        timer = new CountDownTimer(SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up, e.g. 58,001 ms shows 59 and 1 ms shows 1.
                setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                stopCountDown();
            }
        };
        // Set here so the label changes before the first tick is delivered.
        setText(SECONDS + "秒后重发");
        timer.start();
    }

    private void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            // Clearing timer lets the next post go through; the null check makes repeated calls
            // from onFinish, errors and detach harmless.
            timer = null;
            setText(normalText);
            setEnabled(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the countdown when the view leaves the window, so the timer stops updating a
        // detached view.
        stopCountDown();
    }
}
