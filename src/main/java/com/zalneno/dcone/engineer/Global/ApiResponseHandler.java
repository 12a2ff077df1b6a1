/*
 * Extends JsonHttpResponseHandler so that one request's result takes one of two paths. A JSON
 * reply whose code is 0 goes to the one-argument onSuccess, which subclasses override. Every other
 * reply and every failure goes to showError, which hands off to ToastUtil to show a message. A
 * null JSON body ends up as a toast telling the user the server connection failed.
 */
package com.zalneno.dcone.engineer.Global;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public abstract class ApiResponseHandler extends JsonHttpResponseHandler {

    private Context context;
    private long startTime;
    /**
     * Both statics are shared by every instance and never assigned in this class, so while they
     * stay null the failure paths that use them pass null to showError.
     */
    static JSONObject defaultResponse;
    static JSONObject failureResponse;

    public ApiResponseHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
       // A failure with a plain-text body always passes failureResponse, whatever the status code.
       showError(failureResponse);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
        super.onFailure(statusCode, headers, error, response);
        if (response == null) {
            response = defaultResponse;
        }
        showError(response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // A null body or a missing or non-numeric "code" both become -1, so only an explicit 0
        // counts as success.
        int code = response == null ? -1 : response.optInt("code", -1);
        if (code == 0) {
            onSuccess(response);
        } else {
            showError(response);
        }
    }

    public void showError(JSONObject response) {
        if (response == null) {
            ToastUtil.showToast(context,"连接服务器失败，请检查网络或稍后重试");
        } else {
            int code = response.optInt("code", -1);
            ToastUtil.showErrorForCode(context, code, response);
        }
    }

    /**
     * Does nothing here. Subclasses override it to handle the code-0 body, and it never sees an
     * error reply.
     */
    public void onSuccess(JSONObject response) {

    }
}
