/*
 * Shows a rewards web page in a WebView for the signed-in engineer, but only after fetching the
 * engineer's profile to decide whether it counts as complete. onCreate reads the stored access
 * token and calls initData, which reads the user id and requests the profile. Only a successful
 * reply leads to initView, which sets up the title bar and loads the page with userId, token and
 * an isPerfect flag in the query string. The page can call native code through a JavaScript bridge
 * to open the personal information screen, and that screen's result reloads the page with an
 * updated flag. The back key steps through the WebView's history before leaving the screen.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.EngineerInfo;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 加入有礼
 */
public class JoinInActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned only in initView, so it stays null until the profile request succeeds; onKeyDown
     * checks for that.
     */
    private WebView circlePrize;
    private String access_token;
    private String userId;
    /**
     * Holds "1" or "0" and is passed to the page as the isPerfect query parameter; set from the
     * profile reply and again from onActivityResult.
     */
    private String isPerfect;

    private void initData() {
        userId = ShareUtils.getString(this, Global.USER_ID, null);

        // With no stored token no request is made, so initView never runs and the screen shows
        // only the bare layout from onCreate.
        if (!TextUtils.isEmpty(access_token)) {
            OkHttpUtils
                    .get()
                    .url(Global.SERVER_URL + "/engineer/info")
                    .addParams(Global.USER_ID, userId)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .addHeader(Global.ACCESS_TOKEN, access_token)
                    .build()

                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // On a network error the web page is never loaded.
                            AllApplication.handleRequestError(e.getMessage(),JoinInActivity.this.activity);
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            try {
                                JSONObject object = new JSONObject(s);
                                // optString returns "" for a missing key, so result and body are
                                // never null; a non-success result leaves the screen without the
                                // web page.
                                String result = object.optString(Global.RESULT);
                                String body = object.optString(Global.BODY);

                                if (Global.SUCCESS.equals(result)) {
                                    EngineerInfo engineerInfo = new Gson().fromJson(body, EngineerInfo.class);

                                    // For example, an engineer with isRealname "1" but a null
                                    // introduction gets "0"; only null is checked, so empty
                                    // strings count as filled in.
                                    if("1".equals(engineerInfo.getIsRealname())){
                                        if(engineerInfo.getSex() != null && engineerInfo.geteMail() != null && engineerInfo.getWorkLife() != null && engineerInfo.getIntroduction() != null){
                                            isPerfect = "1";
                                        }else{
                                            isPerfect = "0";
                                        }
                                    }else{
                                        isPerfect = "0";
                                    }

                                    // Called here, inside the callback, so the URL is built with
                                    // the isPerfect value just computed.
                                    initView();
                                }
                            } catch (JSONException e) {
                                // A malformed reply is only logged, and no page is loaded.
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    private void initView() {

        TextView titleTv = findViewById(R.id.allTitleName);
        titleTv.setText("加入有礼");
        ImageView backTo = findViewById(R.id.backTo);
        backTo.setVisibility(View.VISIBLE);
        backTo.setOnClickListener(this);

        circlePrize = findViewById(R.id.circlePrize);
        circlePrize.setWebViewClient(new WebViewClient(){
            @Override

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replaces a page that failed to load with the error page bundled in the app
                // assets.
                circlePrize.loadUrl("file:///android_asset/error.html");
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
               // Loading the URL here and returning true keeps every link inside this WebView and
               // its back history, instead of handing it to another app.
               circlePrize.loadUrl(url);
                return true;
            }

        });

        WebSettings settings = circlePrize.getSettings();
        // 设置缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // JavaScript is required by the page and by the gotoNativatePage bridge below.
        settings.setJavaScriptEnabled(true);
        circlePrize.loadUrl("https://www.rewards.example//rotate/index.html?userId="+userId+"&token="+access_token+"&isPerfect=" + isPerfect ) ;
        // Scripts reach the bridge under the name gotoNativatePage; only methods annotated with
        // @JavascriptInterface are callable from the page.
        circlePrize.addJavascriptInterface(new JsInterface(this), "gotoNativatePage");

    }

    private class JsInterface{

        private Context mContext;

        public JsInterface (Context context){
            mContext = context;
        }
        @JavascriptInterface
        public void gotoNativatePage(String status) {
            Intent intent = new Intent(JoinInActivity.this, PersonInformationActivity.class);
            intent.putExtra("prizeTag", "join");
            startActivityForResult(intent, 1010);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1010 together with result code 1011 is handled; any other result
        // leaves the page unchanged.
        if(requestCode == 1010 && resultCode == 1011 ) {
            String isPass = data.getStringExtra("isPass");
            // An isPass of "true" reloads with isPerfect=1 and "false" reloads with 0; any other
            // value leaves the page as it is.
            if("true".equals(isPass)){
                isPerfect ="1";
                circlePrize.loadUrl("https://www.rewards.example//rotate/index.html?userId="+userId+"&token="+access_token+"&isPerfect=" + isPerfect ) ;
            }else if("false".equals(isPass)){
                isPerfect ="0";
                circlePrize.loadUrl("https://www.rewards.example//rotate/index.html?userId="+userId+"&token="+access_token+"&isPerfect=" + isPerfect ) ;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTo:
                // Result code 2047 is set before finishing so the calling screen can tell this
                // screen was closed with the title-bar arrow.
                setResult(2047);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_in);

        // Must be read before initData, which skips the request when the token is empty.
        access_token = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first presses step back through web history; once the WebView is absent or on its
        // first page, the default handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && circlePrize != null && circlePrize.canGoBack()) {
            circlePrize.goBack();   //goBack()表示返回WebView的上一页面

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
