/*
 * Handles the WeChat client's callbacks for sharing and for login, and turns a successful login
 * authorization into an app session. A login result's code goes through getAccessToken, then
 * either an expiry check or a code-for-token exchange, then getUserInfo. getUserInfo stores the
 * unionid in the ixuserid field and picks one of three server flows: rebinding after a password
 * change, binding from a settings page, or checking which accounts the unionid belongs to before
 * logging in. A share result only reports the share to the server. WeChat tokens are kept under
 * the three WEIXIN_* keys, and onDestroy clears them.
 */
package com.zalneno.dcone.engineer.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalneno.dcone.engineer.Bean.LoginReturn;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.zalneno.dcone.engineer.activity.abmain.LoginActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 微信客户端回调activity
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Unionid from the last getUserInfo response. pwchangeBindwechat, homeBindwechat and
     * weChatLogin read it, and they are only reached from getUserInfo's success callback, after it
     * has been set.
     */
    private String ixuserid;
    /**
     * Read once in onCreate from the Global.CHANGEPW preference. getUserInfo compares it with
     * Global.CHANGEPW to route to pwchangeBindwechat.
     */
    private String pwchange;        //更改密码跳转过来的标示
    /**
     * This key and the next two are written together by saveAccessInfotoLocation and cleared
     * together in onDestroy.
     */
    private static final String WEIXIN_ACCESS_TOKEN_KEY = "weixin_access_token_key";
    private static final String WEIXIN_OPENID_KEY = "weixin_openid_key";
    private static final String WEIXIN_REFRESH_TOKEN_KEY = "weixin_refresh_token_key";
    // 判断当前微信的版本是否支持微信分享到朋友圈的功能
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * Set to this in onCreate so anonymous network callbacks can pass the activity to
     * AllApplication.handleRequestError.
     */
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The WeChat API object is created on every launch and stored in AllApplication, so the
        // static loginWeixin and onNewIntent use the instance made here.
        super.onCreate(savedInstanceState);


        //微信登录
        AllApplication.wxApi = WXAPIFactory.createWXAPI(this, AllApplication.appId, false);
        // handleIntent dispatches the launching intent to onReq or onResp. Exceptions are only
        // printed so the activity still finishes onCreate.
        try {
            AllApplication.wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Defaults to null when nothing is stored. getUserInfo uses the null check so that case
        // falls through to the other routes.
        pwchange = ShareUtils.getString(this, Global.CHANGEPW, null);
        activity = this;

    }

    @Override
    protected void onDestroy() {
        // Clears the same three keys that getAccessToken and refreshAccessToken read, so cached
        // tokens do not outlive this activity.
        super.onDestroy();
        //退出时，本地失去accessToken，再次登录重新获取
        ShareUtils.setString(this, WEIXIN_ACCESS_TOKEN_KEY, null);
        ShareUtils.setString(this, WEIXIN_OPENID_KEY, null);
        ShareUtils.setString(this, WEIXIN_REFRESH_TOKEN_KEY, null);
    }

    //这个方法会在已经发微信和我们的APP交互完，返回到我们APP时调用，所以我们需要将intent存在这里
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest WeChat callback
        // rather than the first launch.
        setIntent(intent);
        AllApplication.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Only the get-message and show-message commands are handled. Other request types are
        // ignored.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                goToGetMsg();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }
    }

    /**
     * Two response kinds are told apart by getType: 2 is treated as a share result and 1 as a
     * login result, since that branch casts to SendAuth.Resp. Any other type falls through with no
     * action and no finish.
     */
    @Override
    public void onResp(BaseResp resp) {
        //判断是否为分享后的响应
        if (resp.getType() == 2) {
            // Every share outcome, including unknown error codes, ends with finish below. Only
            // ERR_OK also notifies the server.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Toast.makeText(this, "分享成功!", Toast.LENGTH_SHORT).show();
                    initShareScore();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Toast.makeText(this, "分享拒绝!", Toast.LENGTH_SHORT).show();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, "分享取消!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            this.finish();
        } else if (resp.getType() == 1) {
            // Each failure case finishes at once. ERR_OK keeps the activity open because the token
            // and user-info requests still need it as their context.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Toast.makeText(this, R.string.errcode_deny, Toast.LENGTH_LONG).show();
                    this.finish();
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    Toast.makeText(this, R.string.errcode_unsupported, Toast.LENGTH_LONG).show();
                    this.finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.setCenter(this, "您已取消微信登录");
                    this.finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    Toast.makeText(this, R.string.errcode_success, Toast.LENGTH_LONG).show();
                    // The one-time authorization code from SendAuth.Resp is the input to the whole
                    // token exchange chain.
                    String code = ((SendAuth.Resp) resp).code;
                    getAccessToken(code);
                    break;
                default:
                    Toast.makeText(this, R.string.errcode_unknown, Toast.LENGTH_LONG).show();
                    this.finish();
                    break;
            }
        }
    }

    /**
     * Tells the server a share succeeded. This is skipped when no app access token is stored, for
     * example when the user is not logged in. The response body is not read, and errors go to the
     * shared request-error handler.
     */
    private void initShareScore() {
        String token = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        String userId = ShareUtils.getString(this, Global.USER_ID, null);
        if (!TextUtils.isEmpty(token)) {
            // Sends the user id as a query parameter and the token as a header under the same
            // Global.ACCESS_TOKEN name.
            OkHttpUtils.get().url(Global.SERVER_URL + "/server/shareInfo")
                    .addParams(Global.USER_ID, userId)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .addHeader(Global.ACCESS_TOKEN, token)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call request, Exception e, int id) {
                    AllApplication.handleRequestError(e.getMessage(), activity);
                }

                @Override
                public void onResponse(String response, int id) {

                }
            });
        }
    }

    /**
     * Only reads the current intent, which onNewIntent keeps up to date.
     */
    private void goToGetMsg() {
        Intent intent = getIntent();
    }

    /**
     * Expects the message's media object to be a WXAppExtendObject. The cast throws for any other
     * media type.
     */
    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        // Builds a three-line text of description, extInfo and filePath. A null value is appended
        // as the text "null" by StringBuffer.
        StringBuffer msg = new StringBuffer();
        msg.append("description: ").append(wxMsg.description).append("\n");
        msg.append("extInfo: ").append(obj.extInfo).append("\n");
        msg.append("filePath: ").append(obj.filePath);
    }

    /**
     * 登录微信
     */
    public static void loginWeixin(Context context) {

        // Depends on AllApplication.wxApi having been created, as onCreate does. Without WeChat
        // installed, a dialog toast is shown and no request is sent.
        if (!AllApplication.wxApi.isWXAppInstalled()) {
            ToastUtils.showDialogToast(context, "您还未安装微信客户端！");
        } else {
            //发送约定授权请求
            SendAuth.Req req = new SendAuth.Req();
            // Requests the user-info scope, which the later /sns/userinfo call needs. The state
            // string is a fixed value sent along with the request.
            req.scope = "snsapi_userinfo";
            req.state = "app_wechat";
            // The result does not come back here. WeChat later delivers it to onResp as a type 1
            // response holding the code.
            AllApplication.wxApi.sendReq(req);
        }
    }

    //    Http get方式是的网络链接
    private void getAccessToken(String code) {
        // "none" is the sentinel for no cached token. Any other stored value, even an empty one,
        // goes to the expiry check and does not use the new code.
        String accessToken = ShareUtils.getString(this, WEIXIN_ACCESS_TOKEN_KEY, "none");
        String openId = ShareUtils.getString(this, WEIXIN_OPENID_KEY, "");
        // Cached path: isExpireAccessToken either reuses the token or falls back to
        // refreshAccessToken. The fresh code is not used on this path.
        if (!"none".equals(accessToken)) {
            isExpireAccessToken(accessToken, openId);
        } else {
            // The code is exchanged together with the app id and secret. The JSON reply goes to
            // processGetAccessTokenResult, the same parser the refresh path uses.
            String path = Global.WEIXIN_URL + "/sns/oauth2/access_token?" +
                    "appid=" + AllApplication.appId +
                    "&secret=" + AllApplication.appSecret +
                    "&code=" + code +
                    "&grant_type=authorization_code";
            OkHttpUtils.get().url(path).build().execute(new StringCallback() {
                @Override
                public void onError(Call request, Exception e, int id) {
                    // On a network failure the flow stops here with a dialog, and the activity
                    // stays open.
                    ToastUtils.showDialogToast(WXEntryActivity.this, "获取token失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    processGetAccessTokenResult(response);
                }
            });
        }
    }

    /**
     * 刷新access_token
     */
    private void refreshAccessToken() {
        // An empty stored refresh token ends the flow silently: no request, no message and no
        // finish.
        String refreshToken = ShareUtils.getString(this, WEIXIN_REFRESH_TOKEN_KEY, "");
        if (!TextUtils.isEmpty(refreshToken)) {
            String refreshTokenUrl = Global.WEIXIN_URL + "/sns/oauth2/refresh_token?" +
                    "appid=" + AllApplication.appId +
                    "&grant_type=refresh_token" +
                    "&refresh_token=" + refreshToken;
            OkHttpUtils.get().url(refreshTokenUrl).build().execute(new StringCallback() {
                @Override
                public void onError(Call request, Exception e, int id) {
                    // A failed refresh request restarts authorization with loginWeixin, so a new
                    // code arrives later through onResp.
                    ToastUtils.showDialogToast(WXEntryActivity.this, "refreshAccessToken登录失败");
                    loginWeixin(WXEntryActivity.this);
                }

                @Override
                public void onResponse(String response, int id) {
                    // A successful refresh reply has the same fields as the code exchange, so it
                    // is saved and followed up the same way.
                    processGetAccessTokenResult(response);
                }
            });
        }
    }

    /**
     * 判断accessToken是否过期，去发送get网络请求
     *
     * @param accessToken
     * @param openid
     */
    private void isExpireAccessToken(final String accessToken, final String openid) {
        // Calls WeChat's /sns/auth check with the cached token and openid. The answer decides
        // between using the token and refreshing it.
        final String isExpAccTokUrl = Global.WEIXIN_URL + "/sns/auth?" +
                "access_token=" + accessToken +
                "&openid=" + openid;
        OkHttpUtils.get().url(isExpAccTokUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {

                ToastUtils.showDialogToast(WXEntryActivity.this, "获取token失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // A valid token is answered with an errmsg of "ok", which validateSuccess accepts
                // through its first check. Any other errcode/errmsg body sends the flow to
                // refreshAccessToken.
                if (validateSuccess(response)) {
                    getUserInfo(accessToken, openid); //请求获取用户信息
                } else {
                    refreshAccessToken();
                }
            }
        });
    }

    /**
     * 解析收到的accessToken信息为AccessTokenInfo对象
     *
     * @param result
     */
    private void processGetAccessTokenResult(String result) {
        // Shared by the code exchange and the refresh replies. The body is parsed as a token on
        // success or as an error object otherwise.
        Gson mapper = new Gson();
        if (validateSuccess(result)) {
            WXAccessTokenInfo accessTokenInfo = mapper.fromJson(result, WXAccessTokenInfo.class);
            // The tokens are saved before the user-info request, so a later launch within this
            // activity's life can take the cached branch of getAccessToken.
            saveAccessInfotoLocation(accessTokenInfo);
            getUserInfo(accessTokenInfo.getAccess_token(), accessTokenInfo.getOpenid());
        } else {
            // 解析失败得到错误信息，并进行相关信息的处理
            WXErrorInfo errorInfo = mapper.fromJson(result, WXErrorInfo.class);
            Log.e("WXEntryActivity.class", errorInfo.toString());
            ToastUtils.showDialogToast(this, "错误信息: " + errorInfo.getErrmsg());
        }

    }

    /**
     * 将获取到的accessToken信息保存至本地
     *
     * @param accessTokenInfo
     */
    private void saveAccessInfotoLocation(WXAccessTokenInfo accessTokenInfo) {
        // Writes the three WEIXIN_* keys that getAccessToken, refreshAccessToken and onDestroy
        // use.
        ShareUtils.setString(this, WEIXIN_ACCESS_TOKEN_KEY, accessTokenInfo.getAccess_token());
        ShareUtils.setString(this, WEIXIN_OPENID_KEY, accessTokenInfo.getOpenid());
        ShareUtils.setString(this, WEIXIN_REFRESH_TOKEN_KEY, accessTokenInfo.getRefresh_token());
    }

    /**
     * 验证返回结果是否成功
     *
     * @param result
     * @return
     */
    private boolean validateSuccess(String result) {
        // Classifies a reply by substring alone. For example, {"errcode":0,"errmsg":"ok"} returns
        // true here. {"errcode":1,"errmsg":"x"} fails this check and is rejected by the next line.
        // A token body such as {"access_token":"a","openid":"b"} has neither word and returns
        // true.
        if (result.contains("\"errmsg\":\"ok\"")) {
            return true;
        }
        // Any mention of errcode or errmsg, even inside another value, counts as failure unless
        // the ok marker above matched.
        return !(result.contains("errcode") || result.contains("errmsg"));
    }

    /**
     * 请求获取用户信息
     *
     * @param accessToken
     * @param openid
     */
    private void getUserInfo(String accessToken, String openid) {
        // Fetches the WeChat profile. Only its unionid is used, for the app's own account lookup.
        final String getUserInfo = Global.WEIXIN_URL + "/sns/userinfo?" +
                "access_token=" + accessToken +
                "&openid=" + openid;
        OkHttpUtils.get().url(getUserInfo).build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
                ToastUtils.showDialogToast(WXEntryActivity.this, "获取用户信息失败");
            }

            @Override
            public void onResponse(String response, int id) {
                Gson mapper = new Gson();
                WXUserInfo wxUserInfo = mapper.fromJson(response, WXUserInfo.class);
                // Stores the unionid in a field as well as in preferences, because the three
                // follow-up methods read the field.
                ixuserid = wxUserInfo.getUnionid();
                //保存unionid
                ShareUtils.setString(WXEntryActivity.this, Global.UNIONID, ixuserid);
                // The "page" preference marks a bind started from the bind-viewing page.
                // bindWechatJK resets it to "" on success, so later logins go to homeBindwechat.
                String page = ShareUtils.getString(WXEntryActivity.this, "page", null);
                // Route order matters: the password-change marker wins over the page marker, and
                // homeBindwechat is the default when neither matches.
                if (pwchange != null && pwchange.equals(Global.CHANGEPW)) {
                    pwchangeBindwechat();
                } else if (page != null && page.equals("LookBindWechatActivity")) {
                    bindWechatJK(wxUserInfo.getUnionid());
                } else {
                    homeBindwechat();
                }
            }
        });
    }

    /*
       微信更改密码动页面跳转
     */
    private void pwchangeBindwechat() {
        // Binds the unionid to the account named by the stored phone number and user type. None of
        // these values come from WeChat except the unionid.
        String phoneNumber = ShareUtils.getString(this, Global.PHONENUMBER, null);
        String userType = ShareUtils.getString(this, "userType", null);
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put(Global.UNIONID, ixuserid);
        mapParams.put(Global.PHONENUMBER, phoneNumber);
        mapParams.put("userType", userType);
        // JSONObject(Map) turns the params into the JSON body. The Content-Type comes from the
        // mediaType call below.
        JSONObject jsonObject = new JSONObject(mapParams);
        OkHttpUtils.postString().url(Global.SERVER_URL + "/api/wechatAccount/bindWechatAccount")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse(Global.APPLICATION_JSON))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
                AllApplication.handleRequestError(e.getMessage(), activity);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    String result = jsonObject1.optString(Global.RESULT);
                    String message = jsonObject1.optString(Global.MESSAGE);
                    // On success the user is sent to LoginActivity, then all stored preferences
                    // are wiped and every activity in ActivityCollector is finished. The user must
                    // then sign in again with the new binding.
                    if (result.equals(Global.SUCCESS)) {
                        Intent intent = new Intent(WXEntryActivity.this, LoginActivity.class);
                        startActivity(intent);
                        ShareUtils.clearAllData(WXEntryActivity.this);
                        ActivityCollector.finishAll();
                    } else {
                        // Appending "" keeps a missing message from being passed as null to the
                        // toast.
                        ToastUtils.setCenter(WXEntryActivity.this, message + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AllApplication.handleRequestError(e.getMessage(), activity);
                }
            }
        });
    }

    /**
     * 绑定微信
     *
     * @param unionid
     */
    private void bindWechatJK(String unionid) {
        // Binds the unionid to an account that is already logged in, using the stored app access
        // token.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("unionid", unionid);
        String string = ShareUtils.getString(this, Global.ROLE, null);
        // For the stored role values "1001" and "2001" the employee id is sent as the user id.
        // Every other role, or no role, sends the stored user id.
        if (string != null && (string.equals("1001") || string.equals("2001"))) {
            mapParams.put(Global.USER_ID, ShareUtils.getString(this, Global.EMPLOYEEID, null));
        } else {
            mapParams.put(Global.USER_ID, ShareUtils.getString(this, Global.USER_ID, null));
        }


        JSONObject jsonObject = new JSONObject(mapParams);
        OkHttpUtils.postString().url(Global.SERVER_URL + "/server/wechatAccount/bindWechatAccount")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse(Global.APPLICATION_JSON))
                .addHeader(Global.ACCESS_TOKEN, ShareUtils.getString(this, Global.ACCESS_TOKEN, null))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
                AllApplication.handleRequestError(e.getMessage(), activity);
                // Unlike the other flows, this one always closes the activity: here on a network
                // error, and in the finally block below after any response.
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString(Global.RESULT);
                    String message = jsonObject.optString(Global.MESSAGE);
                    if (result.equals(Global.SUCCESS)) {
                        ToastUtils.showDialogToast(WXEntryActivity.this, "绑定微信成功");
                        // Marks the account as bound locally. Clearing "page" stops the next
                        // getUserInfo from routing back into this bind flow.
                        ShareUtils.setString(WXEntryActivity.this, "isBindWechatAccount", "1");
                        ShareUtils.setString(WXEntryActivity.this, "page", "");
                    } else {
                        ToastUtils.showDialogToast(WXEntryActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AllApplication.handleRequestError(e.getMessage(), activity);
                } finally {
                    finish();
                }
            }
        });
    }

    /**
     * 主页面的微信绑定
     */
    private void homeBindwechat() {
        // Asks the server how many accounts use this unionid. The count in the body picks the next
        // screen or login.
        OkHttpUtils.get().url(Global.SERVER_URL + "/api/wechat/judgeWechatAccount").addParams(Global.UNIONID, ixuserid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
                AllApplication.handleRequestError(e.getMessage(), activity);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("WXXZ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String engineerNum1 = jsonObject.optString(Global.RESULT);
                    // Only a success result is examined further. Any other result leaves the
                    // activity open with no message.
                    if (engineerNum1.equals(Global.SUCCESS)) {
                        Gson jsonMapper = new Gson();
                        JudgeWeichatBean weichatBean = jsonMapper.fromJson(response, JudgeWeichatBean.class);
                        // Concatenating with "" turns the count into text for the string
                        // comparisons below. For example, a count of 2 gives "2", and a null count
                        // gives "null", which matches no case.
                        String engineerNum = weichatBean.getBody().getEngineerNum() + "";
                        // The activity is not finished after opening the bind page, so it stays
                        // under BindWechatActivity.
                        if (engineerNum.equals("0")) {
                            //0时代表没有绑定这个微信号，需要前往绑定页面
                            Intent intent = new Intent(WXEntryActivity.this, BindWechatActivity.class);
                            startActivity(intent);
                        }
                        if (engineerNum.equals("1")) {
                            // With one account its user type picks the login endpoint. Types other
                            // than ENGINEER and EMPLOYEE do nothing.
                            String userType = weichatBean.getBody().getEngineerList().get(0).getUserType();
                            if (userType.equals("ENGINEER")) {
                                weChatLogin(userType);
                            } else if (userType.equals("EMPLOYEE")) {
                                weChatLogin(userType);
                            }
                        }
                        // With two accounts both are shown for selection: list entry 1 fills the
                        // "p" keys and entry 0 the "g" keys. Fewer than two entries in the list
                        // would throw on get(1).
                        if (engineerNum.equals("2")) {
                            Intent i = new Intent(WXEntryActivity.this, WechatSelectActivity.class);
                            String pImgurl = weichatBean.getBody().getEngineerList().get(1).getHeadPortraitUrl();
                            String pNamestr = weichatBean.getBody().getEngineerList().get(1).getNickName();
                            String gImgurl = weichatBean.getBody().getEngineerList().get(0).getHeadPortraitUrl();
                            String gNamestr = weichatBean.getBody().getEngineerList().get(0).getNickName();
                            String pUserType = weichatBean.getBody().getEngineerList().get(1).getUserType();
                            String gUserType = weichatBean.getBody().getEngineerList().get(0).getUserType();
                            Bundle b = new Bundle();
                            b.putString("pImgurl", pImgurl);
                            b.putString("pNamestr", pNamestr);
                            b.putString("pUserType", pUserType);
                            b.putString("gImgurl", gImgurl);
                            b.putString("gNamestr", gNamestr);
                            b.putString("gUserType", gUserType);
                            i.putExtras(b);
                            // The same Bundle is attached as intent extras and also passed as the
                            // start options argument. The selection screen reads the extras.
                            WXEntryActivity.this.startActivity(i, b);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AllApplication.handleRequestError(e.getMessage(), activity);
                }

            }
        });
    }

    /**
     * 微信登录接口
     *
     * @param userType
     */
    private void weChatLogin(final String userType) {
        // urlstr is only assigned for ENGINEER or EMPLOYEE, the only two values homeBindwechat
        // passes in.
        String urlstr = null;
        String versionName = null;
        //获取版本号
        try {
            String packageName = getPackageName();
            // If the package lookup fails the error is only printed, and versionName stays null
            // when sent as the "version" parameter.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (userType.equals("ENGINEER")) {
            urlstr = Global.SERVER_URL + "/api/wechat/engineerLogin";
        } else if (userType.equals("EMPLOYEE")) {
            urlstr = Global.SERVER_URL + "/api/wechat/employeeLogin";
        }
        // Logs in by unionid alone, sending the app's version name along with it.
        OkHttpUtils.get().url(urlstr).addParams(Global.UNIONID, ixuserid).addParams("version", versionName).build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
                AllApplication.handleRequestError(e.getMessage(), activity);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String engineerNum1 = jsonObject.optString(Global.RESULT);
                    // The login payload is the JSON text under Global.BODY, parsed a second time
                    // by Gson into LoginReturn.
                    if (engineerNum1.equals(Global.SUCCESS)) {
                        String body = jsonObject.optString(Global.BODY);
                        Gson jsonMapper = new Gson();
                        LoginReturn lr = jsonMapper.fromJson(body, LoginReturn.class);
                        String token = lr.getAccess_token();
                        String userId = lr.getUserId();
                        // Each field is saved only when present, so a field missing from the reply
                        // keeps the value stored by an earlier session and is not overwritten with
                        // null.
                        if (token != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.ACCESS_TOKEN, token);
                        }
                        if (userId != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.USER_ID, userId);
                        }
                        if (lr.getPhonenumber() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.PHONENUMBER, lr.getPhonenumber());
                        }
                        if (lr.getEMail() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.EMAIL, lr.getEMail());
                        }
                        if (lr.getFullName() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.FULLNAME, lr.getFullName());
                        }
                        if (lr.getIsRealname() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.ISREALNAME, lr.getIsRealname());
                        }
                        if (lr.getIdNumber() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.ID_NUMBER, lr.getIdNumber());
                        }
                        if (lr.getIdCardPicture() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.ID_CARD_PICTURE, lr.getIdCardPicture());
                        }
                        if (lr.getHeadPortrait() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.HEADPORTRAIT, lr.getHeadPortrait());
                        }
                        if (lr.getSex() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.SEX, lr.getSex());
                        }
                        if (lr.getWorkLife() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.WORKLIFE, lr.getWorkLife());
                        }
                        if (lr.getGraduatedSchool() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.GRADUATEDSCHOOL, lr.getGraduatedSchool());
                        }
                        if (lr.getDiscipline() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.DISCIPLINE, lr.getDiscipline());
                        }
                        if (lr.getEducation() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.EDUCATION, lr.getEducation());
                        }
                        if (lr.getGraduateTime() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.GRADUATETIME, lr.getGraduateTime());
                        }
                        if (lr.getIntroduction() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.INTRODUCTION, lr.getIntroduction());
                        }
                        if (lr.getValidperiod() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.VALIDPERIOD, lr.getValidperiod());
                        }
                        if (lr.getAcount() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.ACOUNT, lr.getAcount());

                        }
                        if (lr.getHxPassword() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.HXPASSWORD, lr.getHxPassword());
                        }
                        if (lr.getNickName() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.NICKNAME, lr.getNickName());
                        }
                        if (lr.getIsBindWechatAccount() != null) {

                            ShareUtils.setString(WXEntryActivity.this, "isBindWechatAccount", lr.getIsBindWechatAccount());
                        }
                        if (lr.getBusinessLicenceAuditStatus() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.BUSINESSLICENCEAUDITSTATUS, lr.getBusinessLicenceAuditStatus());
                        }
                        if (lr.getDepartmentId() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.DEPARTMENTID, lr.getDepartmentId());
                        }
                        if (lr.getEmployeeId() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.EMPLOYEEID, lr.getEmployeeId());
                        }
                        if (lr.getEnterpriseMark() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.ENTERPRISEMARK, lr.getEnterpriseMark());
                        }
                        if (lr.getEnterpriseName() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.ENTERPRISENAME, lr.getEnterpriseName());
                        }
                        if (lr.getEstablishmentDate() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.ESTABLISHMENTDATE, lr.getEstablishmentDate());
                        }
                        if (lr.getLoginName() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.LOGIN_NAME, lr.getLoginName());
                        }
                        // The stored role is what bindWechatJK later reads to choose between the
                        // employee id and the user id.
                        if (lr.getRole() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.ROLE, lr.getRole());
                        }
                        // Stored under the literal key "staffname", not a Global constant, so
                        // readers must use that exact string.
                        if(lr.getStaffNum()!=null){
                            ShareUtils.setString(WXEntryActivity.this,"staffname",lr.getStaffNum());
                        }

                        if (lr.getTaxRegistrationAuditStatus() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.TAXREGISTRATIONAUDITSTATUS, lr.getTaxRegistrationAuditStatus());
                        }
                        if (lr.getTaxpayerAuditStatus() != null) {
                            ShareUtils.setString(WXEntryActivity.this, Global.TAXPAYERAUDITSTATUS, lr.getTaxpayerAuditStatus());
                        }

                        // MainActivity is opened only after every field has been saved. A
                        // non-success result leaves the activity open with no message.
                        Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AllApplication.handleRequestError(e.getMessage(), activity);
                }

            }
        });
    }
}
