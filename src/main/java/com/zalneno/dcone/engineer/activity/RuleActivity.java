/*
 * Shows a fixed rules page in a WebView under a title bar whose back icon closes the screen.
 * onCreate sets the layout before setupViews looks up the views, and it needs that order to find
 * them.
 */
package com.zalneno.dcone.engineer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;

public class RuleActivity extends AppCompatActivity {


    /**
     * Sets the title text, shows the back icon wired to finish, enables JavaScript and normal text
     * size on the WebView, then loads the remote rules page.
     */
    private void setupViews() {
        TextView descriptionTv = findViewById(R.id.allTitleName);
        descriptionTv.setText("抽奖规则");

        ImageView backView = findViewById(R.id.backTo);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebView descriptionWv = findViewById(R.id.rule_webview);
        WebSettings webSettings = descriptionWv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        descriptionWv.loadUrl("https://www.service-portal.example//share/rule.html");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before setupViews, because every findViewById there depends on
        // this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        setupViews();
    }
}
