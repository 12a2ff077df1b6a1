/*
 * Shows an invitation page in a WebView, loaded with the invitation code passed in the launching
 * Intent, and lets the user share a fixed web link to WeChat chats or Moments. onCreate creates
 * and registers the WeChat API before calling initView, so api exists before any share path runs.
 * Shares start either from native buttons in onClick, which also report the share to the server,
 * or from page JavaScript calling the "share" bridge, which opens a bottom popup whose buttons
 * route through ShareToWechatJs.onClick. Both paths set the shared mTargetScene field before
 * initShareWechat reads it.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.RuleActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zalneno.dcone.engineer.utils.WechatUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Call;

public class SharePrize2Activity extends AppCompatActivity implements View.OnClickListener,IWXAPIEventHandler {


    private WebView webview_share_prize2;
    private Activity activity;
    private View view;
    /**
     * Read from the "invitation" extra in onCreate; it may be null when the extra is absent.
     */
    private String invitation;
    /**
     * Created and registered in onCreate; every share request is sent through it.
     */
    private IWXAPI api;
    private TextView copyVisitCode;
    private TextView visiterCode;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.seeTheRule:
                //查看规则，跳转到规则介绍页面
                Intent intent1=new Intent(this, RuleActivity.class);
                startActivity(intent1);
                break;
            case R.id.copyVisitCode:
                // 复制邀请码
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("label",visiterCode.getText().toString());
                clipboard.setPrimaryClip(clipData);
                ToastUtils.set(SharePrize2Activity.this, "已复制");
                break;
            case R.id.wechatPeople:
                //调用积分接口
                initShareScore();
                // Scene 0 is SendMessageToWX.Req.WXSceneSession, a friend chat, and 1 below is
                // WXSceneTimeline, Moments; the value must be set before initShareWechat reads it.
                mTargetScene=0;
                // 分享到微信——分享给好友
                initShareWechat();
                break;
            case R.id.firendCircle:
                //调用积分接口
                initShareScore();
                mTargetScene=1;
                //  分享到微信——分享到朋友圈
                initShareWechat();
                break;
            case R.id.backTo:
                // 返回按钮
                finish();
                break;
        }
    }





    /**
     * 分享微信好友的参数
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;


    /**
     * Reports a share to the server's shareInfo endpoint with the stored user id and access token.
     * Nothing is sent when no token is stored. The response body is ignored, and only failures are
     * handled.
     */
    private void initShareScore() {
        String aToken=ShareUtils.getString(this, Global.ACCESS_TOKEN,null);
        String userId=ShareUtils.getString(this,Global.USER_ID,null);
        if(!TextUtils.isEmpty(aToken)){
            OkHttpUtils.get().url(Global.SERVER_URL + "/server/shareInfo")
                    .addParams(Global.USER_ID,userId)
                    .addHeader(Global.CONTENT_TYPE,Global.APPLICATION_JSON)
                    .addHeader(Global.ACCESS_TOKEN,aToken)
                    .build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                }
                @Override
                public void onError(Call request, Exception e, int id) {
                    // activity is assigned in onCreate, so it refers to this screen here.
                    AllApplication.handleRequestError(e.getMessage(),activity);
                }
            });
        }
    }

    /**
     * Builds a web-page message with a fixed link, title, description and logo thumbnail, then
     * sends it to whichever scene mTargetScene currently holds.
     */
    private void initShareWechat() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://c.eqxiu.com/s/jW3nrAdY";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "技多多让你的技术更值钱";
        msg.description = "加入有好礼，分享更有大礼";
        // The logo is decoded, scaled to a THUMB_SIZE square of 150 by 150 pixels, and the decoded
        // bitmap is recycled after scaling.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logooo);
        Bitmap bmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        thumb.recycle();
        // The scaled bitmap is turned into bytes for the message thumbnail.
        msg.thumbData = WechatUtil.bmpToByteArray(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request with the type plus the current millisecond count; for example,
        // "webpage" with 12345 gives "webpage12345".
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);

    }

    private String buildTransaction(String type) {
        // With a null type, the tag is just the millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static final int THUMB_SIZE = 150;

    /**
     * Configures the WebView, its JavaScript bridges and link handling, and sets up the title bar
     * and back button.
     */
    private void initView() {

        //获取webview
        webview_share_prize2 = ((WebView) findViewById(R.id.webview_share_prize2));

        WebSettings webSettings1 = webview_share_prize2.getSettings();
        // 1.开启js支持
        webSettings1.setJavaScriptEnabled(true);
        //2.不使用缓存
        webSettings1.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //3.解决页面字体大小发生变化
        webSettings1.setTextSize(WebSettings.TextSize.NORMAL);

        //4.加载的url
        webview_share_prize2.loadUrl("https://www.share-app.example//share/invite.html");
        // Page scripts reach these objects as rule.rule(...) and share.share(...). They are added
        // before the second loadUrl, so the page loaded with the code can use them.
        webview_share_prize2.addJavascriptInterface(new SharePrizeJs(this), "rule");
        webview_share_prize2.addJavascriptInterface(new ShareToWechatJs(this), "share");
        // Appends the invitation code as the code query parameter; string concatenation turns a
        // null extra into the text "null".
        webview_share_prize2.loadUrl("https://www.share-app.example//share/invite.html?code="+invitation);

        webview_share_prize2.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // After a load error, the bundled error.html from the app assets replaces the
                // page.
                super.onReceivedError(view, errorCode, description, failingUrl);
                //加载本地的资源 （404的页面）
                webview_share_prize2.loadUrl("file:///android_asset/error.html");
            }
            // Links with the same scheme and host as the invite page load in this WebView. Other
            // links go to an external app through ACTION_VIEW, and the tap is dropped if no app
            // can handle it. Because both branches return true, the WebView never loads a URL on
            // its own.
            public boolean shouldOverrideUrlLoading(WebView view,String url){
                Uri uri = Uri.parse(url);
                if (isInvitePageHost(uri)) {
                    // 在当前WebView中打开链接
                    webview_share_prize2.loadUrl(url);
                    return true;
                }
                // 其他链接交给系统打开
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    // 没有可处理该链接的应用
                }
                return true;
            }
        });

        //标题字样的设置
        TextView allTitleName = findViewById(R.id.allTitleName);
        allTitleName.setText("邀请有大礼");
        //返回按钮
        ImageView back_button = findViewById(R.id.backTo);
        back_button.setVisibility(View.VISIBLE);
        back_button.setOnClickListener(this);
    }


    /**
     * Compares only scheme and host, ignoring case, so any path on that host matches. An http link
     * to the same host fails the https scheme check and opens externally. A null uri, or one with
     * no scheme or host, gives false.
     */
    private static boolean isInvitePageHost(Uri uri) {
        Uri invitePage = Uri.parse("https://www.share-app.example//share/invite.html");
        return uri != null
                && invitePage.getScheme().equalsIgnoreCase(uri.getScheme())
                && invitePage.getHost().equalsIgnoreCase(uri.getHost());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_prize3);
        activity = this;
        invitation = this.getIntent().getStringExtra("invitation");

        view = View.inflate(SharePrize2Activity.this, R.layout.activity_share_prize3, null);

         //微信分享之接口
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        initView();
    }

    // 平台接口回调的方法
    @Override
    public void onReq(BaseReq baseReq) {
    }


    /**
     * Maps the SDK result code to a short toast. Any code other than the four listed shows the
     * generic text.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        String result;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "发送成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "发送取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "发送被拒绝";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = "不支持错误";
                break;
            default:
                result = "发送返回";
                break;
        }
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();

    }



    /**
     * 定义对外接口与js进行通信
     */
    private class SharePrizeJs {
        private Context mContext;
        public SharePrizeJs(Context context) {
            mContext = context;
        }
        /**
         * Called from page JavaScript as rule.rule(...); the string argument is not used.
         */
        @JavascriptInterface
        public void rule(String str){
            //查看规则，跳转到规则介绍页面
            Intent intent1=new Intent(SharePrize2Activity.this, RuleActivity.class);
            startActivity(intent1);
        }
    }
    /**
     * Acts both as the "share" JavaScript bridge and as the click listener for the two buttons in
     * the popup it creates. Each button sets mTargetScene and then sends the share.
     */
    private class ShareToWechatJs implements View.OnClickListener {
        private Context mContext;
        public ShareToWechatJs(Context context) {
            mContext =context;
        }
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.wechatPeople:
                        mTargetScene=0;
                        // 分享到微信——分享给好友
                        initShareWechat();
                        break;
                    case R.id.firendCircle:
                        mTargetScene=1;
                        //  分享到微信——分享到朋友圈
                        initShareWechat();
                        break;
                }
            }

        /**
         * The string argument from the page is not used.
         */
        @JavascriptInterface
        public void share(String str){
            // 网页在 JavaBridge 线程调用，弹窗要在主线程显示
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSharePopup();
                }
            });
        }

        /**
         * Each call inflates and shows a new popup. It spans the full width, stands 300 pixels
         * tall and is anchored to the bottom of the WebView's window, and it is focusable so it
         * takes input while shown.
         */
        private void showSharePopup() {
            PopupWindow popupWindow = new PopupWindow(SharePrize2Activity.this);
            View popupWindowView = View.inflate(SharePrize2Activity.this, R.layout.sharepopup, null);
            ImageView wechatPeople = popupWindowView.findViewById(R.id.wechatPeople);
            ImageView firendCircle = popupWindowView.findViewById(R.id.firendCircle);
            wechatPeople.setOnClickListener(this);
            firendCircle.setOnClickListener(this);
            popupWindow.setContentView(popupWindowView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(300);
            popupWindow.setFocusable(true);
            // 在底部显示
            popupWindow.showAtLocation(webview_share_prize2, Gravity.BOTTOM,
                    0, 0);
        }
    }

}
