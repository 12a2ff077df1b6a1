/*
 * Shows one of several web pages chosen by the "webview_Tag" extra and sets the title to match.
 * onCreate reads the tag, a ticket id and a body URL from the intent before setupContent uses
 * them. Links open inside the same WebView, and a load error replaces the page with a bundled
 * error page. A customer-service button in the title bar is visible for most tags and hidden on
 * the two registration-terms pages.
 */
package com.zalneno.dcone.engineer.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.utils.ContactKfUtils;
import com.zalneno.dcone.engineer.utils.LogUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;

public class ShenmaClauseContentActivity extends BaseActivity {

    private WebView webView;
    /**
     * webViewTag selects the page, ticketId is used only by "service_protocal", and bodyUrl is
     * used only by "main"; all three are set in onCreate.
     */
    private String webViewTag, ticketId, bodyUrl;
    private ImageView kefuButton;

    /**
     * Sets up the title bar and the WebView, then loads a page chosen by webViewTag.
     */
    private void setupContent() {
        TextView title = findViewById(R.id.allTitleName);

        ImageView backTo = findViewById(R.id.backTo);
        backTo.setVisibility(View.VISIBLE);
        backTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The title bar's menu icon is reused as a service button: it gets the erji drawable, and
        // tapping it calls ContactKfUtils.openkefu.
        kefuButton = findViewById(R.id.menu_flow);
        kefuButton.setVisibility(View.VISIBLE);
        kefuButton.setImageResource(R.drawable.erji);
        kefuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactKfUtils.openkefu(ShenmaClauseContentActivity.this);

            }
        });

        webView = findViewById(R.id.aboutUsContent);
        WebSettings mWebSettings = webView.getSettings();
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even an expired one, and
        // goes to the network only when nothing is cached.
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
        mWebSettings.setJavaScriptEnabled(true);

        // Returning true after loading the URL here keeps every link inside this WebView rather
        // than handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any reported load error swaps the page for the asset error.html, so the title
                // stays but the content becomes the local page.
                webView.loadUrl("file:///android_asset/error.html");
            }
        });

        // The tag must be present: switching on a null String throws NullPointerException. An
        // unknown tag matches no case and leaves the title unset and the WebView empty.
        switch (webViewTag) {
            case "about_us":
                title.setText("关于我们");
                webView.loadUrl("https://www.service-portal.example//AboutUS/aboutus.html");
                break;
            case "help":
                title.setText("帮助");
                // Only this case builds its address from Global.HELP_URL; the other cases use
                // fixed addresses.
                webView.loadUrl(Global.HELP_URL + "/Help/help_e.html");
                break;

            case "all_Demend_Right":
                // These six cases share the same title and differ only in the help page they load.
                title.setText("帮助");
                webView.loadUrl("https://www.service-portal.example//Help/help_27.html");
                break;
            case "webview_order_one":
                title.setText("帮助");
                webView.loadUrl("https://www.service-portal.example//Help/help_28.html");
                break;
            case "webview_order_two":
                title.setText("帮助");
                webView.loadUrl("https://www.service-portal.example//Help/help_29.html");
                break;
            case "webview_order_three":
                title.setText("帮助");
                webView.loadUrl("https://www.service-portal.example//Help/help_30.html");
                break;
            case "webview_order_four":
                title.setText("帮助");
                webView.loadUrl("https://www.service-portal.example//Help/help_31.html");
                break;
            case "webview_order_five":
                title.setText("帮助");
                webView.loadUrl("https://www.service-portal.example//Help/help_21.html");
                break;

            case "billHelp":
                title.setText("开票帮助");
                webView.loadUrl("https://www.service-portal.example//Help/bill.html");
                break;

            case "register_protocal":
                title.setText("云帆服务条款");
                webView.loadUrl("https://www.service-portal.example//register/register_e.html");
                // The two registration-terms cases hide the service button and call
                // closeSensor(false), as RegisterActivity does in initView.
                kefuButton.setVisibility(View.GONE);
                closeSensor(false);
                break;
            case "register_team":
                title.setText("云帆服务条款");
                webView.loadUrl("https://www.service-portal.example//register/register_team.html");
                kefuButton.setVisibility(View.GONE);
                closeSensor(false);
                break;
            case "service_protocal":
                title.setText("服务协议");
                // Defaults to null when no token is stored, and string concatenation then puts the
                // text "null" into the query. The same applies to ticketId when the intent had no
                // ticket id.
                String token = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
                // The current time in milliseconds is appended as the time parameter, so each load
                // of this page has a different query string.
                long time = System.currentTimeMillis();
                LogUtils.MyLogE("====毫秒数===" + time);
                webView.loadUrl("https://www.service-portal.example//agreement/agreement.html?token=" + token + "&ticketId=" + ticketId + "&email=1" + "&time=" + time);
                break;
            case "main":
                title.setText("活动详情");
                // With no body URL in the intent, this case shows the title over an empty WebView.
                if (bodyUrl != null) {
                    webView.loadUrl(bodyUrl);
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenma_clause_content);
        // All three extras are read before setupContent runs, because it switches on webViewTag
        // and builds addresses from the other two.
        webViewTag = getIntent().getStringExtra("webview_Tag");
        ticketId = getIntent().getStringExtra(Global.TICKET_ID);
        bodyUrl = getIntent().getStringExtra(Global.BODY);
        setupContent();
    }
}
