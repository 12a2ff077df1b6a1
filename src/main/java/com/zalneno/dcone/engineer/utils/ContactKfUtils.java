/*
 * Opens a customer-service chat. openkefu asks the server to allot a staff account for the current
 * user. When one comes back, it starts ChatActivity with that account, plus the staff message,
 * status and reminder as extras. Before that request it fires writeHeadToLocalSp, a separate
 * request whose callback caches the head portrait, nickname and id of the fixed user "demo_user"
 * in the EaseUI preferences. Both requests read the access token from ShareUtils and run
 * independently, so neither waits for the other.
 */
package com.zalneno.dcone.engineer.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalneno.dcone.engineer.Bean.HuanxinBean;
import com.zalneno.dcone.engineer.Bean.HuanxinUserBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.achuanxin.ChatActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactKfUtils {

    public static void openkefu(final Context context)
    {
        final String token;
        final String key;
        // The id sent depends on the stored role: roles "1001" and "2001" send the saved employee
        // id, and any other role or no role sends the saved user id. In every case the query
        // parameter is named by Global.USER_ID.
        String ROLE = ShareUtils.getString(context, Global.ROLE, null);
        if (ROLE!=null)
        {
            if (ROLE.equals("1001"))
            {
                token = ShareUtils.getString(context, Global.EMPLOYEEID, null);
                key = Global.USER_ID;
            }
            else if (ROLE.equals("2001"))
            {
                token = ShareUtils.getString(context, Global.EMPLOYEEID, null);
                key = Global.USER_ID;
            }
            else{
                token = ShareUtils.getString(context, Global.USER_ID, null);
                key = Global.USER_ID;
            }
        }
        else {
            token = ShareUtils.getString(context, Global.USER_ID, null);
            key = Global.USER_ID;
        }

        // A missing access token is sent as an empty header value rather than leaving the header
        // out.
        String access_token = ShareUtils.getString(context,Global.ACCESS_TOKEN,null);
        // Not awaited: this request runs asynchronously and may finish before or after the allot
        // request below.
        writeHeadToLocalSp();
        OkHttpUtils.get().url(Global.SERVER_URL + "/server/customerService/allotCustomerService")
                .addParams(key, token)
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .addHeader(Global.ACCESS_TOKEN,access_token == null ? "" : access_token)
                .build().execute(new StringCallback()
        {
            @Override
            public void onError(Call httpRequest, Exception e, int i) {
                // Any transport failure shows the same generic network error dialog, and no retry
                // is attempted.
                ToastUtils.showDialogToast(context,"网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    // Malformed JSON, or a success reply without an object under Global.BODY,
                    // throws JSONException, which is only printed, so the user sees nothing.
                    JSONObject jo = new JSONObject(s);
                    String result = jo.optString(Global.RESULT);
                    String message = jo.optString(Global.MESSAGE);
                    // optString yields an empty string for a missing key, so a reply without a
                    // result field falls to the else branch and shows its message, which may be
                    // empty.
                    if (result.equals(Global.SUCCESS)){
                        JSONObject jsonObject = jo.getJSONObject(Global.BODY);
                        String staffName=jsonObject.optString("staffName");
                        String staffMessage=jsonObject.optString("message");
                        String status=jsonObject.optString("status");
                        String remind=jsonObject.optString("remind");
                        // An empty staffName means no agent was allotted; nothing is opened and no
                        // message is shown.
                        if (staffName.length() > 0)
                        {
                            Intent intent=new Intent(context,ChatActivity.class);
                            Bundle bundle=new Bundle();
                            // The chat target is the allotted staff account, while the
                            // Global.USER_ID extra is fixed to "demo_user".
                            bundle.putString("userId",staffName);
                            bundle.putString(Global.USER_ID,"demo_user");
                            intent.putExtra("name","在线客服");
                            intent.putExtra("kf_message",staffMessage);
                            intent.putExtra("kf_status",status);
                            intent.putExtra("kf_remind",remind);
                            intent.putExtras(bundle);
                            ShareUtils.setString(context, "staffname", staffName);
                            context.startActivity(intent);
                        }
                    }
                    else {
                        ToastUtils.showDialogToast(context,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void writeHeadToLocalSp()
    {
        String access_token = ShareUtils.getString(AllApplication.a,Global.ACCESS_TOKEN,null);
        // Does nothing when the network is reported closed or no access token is stored.
        if (NetUtils.isOpenNetwork(AllApplication.a)) {
            if (access_token!=null) {
                OkHttpUtils.get().url(Global.SERVER_URL + "/server/user/userInfoList")
                        .addParams("userIdArray", "demo_user")
                        .addHeader(Global.ACCESS_TOKEN, access_token)
                        .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call httpRequest, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        HuanxinBean userBean;
                        try {
                            // A body that does not parse into HuanxinBean ends the callback
                            // silently, as does a failed request through the empty onError.
                            userBean = new Gson().fromJson(s, HuanxinBean.class);
                        } catch (JsonParseException e) {
                            return;
                        }
                        // Only the first entry of the body list is used; an unsuccessful result or
                        // a null or empty body skips caching.
                        if (userBean != null && Global.SUCCESS.equals(userBean.getResult())
                                && userBean.getBody() != null && !userBean.getBody().isEmpty()) {
                            HuanxinUserBean huanxinUserBean = userBean.getBody().get(0);
                            if (huanxinUserBean!=null) {
                                String headPortrait = huanxinUserBean.getHeadPortrait();
                                String userId= huanxinUserBean.getUserId();
                                com.hyphenate.easeui.utils.ShareUtils.setString(AllApplication.a,"currentContactUserId",userId);
                                // Picture URL and nickname are keyed by the returned userId plus a
                                // suffix. For example, id "u1" gives the keys "u1picUrl" and
                                // "u1nickname", and currentContactUserId records which id those
                                // keys belong to.
                                com.hyphenate.easeui.utils.ShareUtils.setString(AllApplication.a, userId+"picUrl", headPortrait);
                                com.hyphenate.easeui.utils.ShareUtils.setString(AllApplication.a, userId+"nickname", huanxinUserBean.getAppellation());
                            }
                        }
                    }
                });
            }
        }
    }
}
