/*
 * Shows a parallax guide by adding a GuideFragment to R.id.content. If
 * XGPushManager.onActivityStarted returns a non-null result, the activity finishes at once
 * instead. The base context is wrapped in ParallaxContextWrapper so the parallax library can take
 * part in layout inflation for this screen.
 */
package com.zalneno.dcone.engineer.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.base.GuideFragment;
import com.prolificinteractive.parallaxpager.ParallaxContextWrapper;
import com.tencent.android.tpush.XGPushManager;

public class GuideActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ParallaxContextWrapper(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parallax);

        if (XGPushManager.onActivityStarted(this) != null) {
            finish();
        } else {
            // The fragment is added only on a fresh start. After recreation the fragment manager
            // restores the existing fragment, so adding it again would stack a duplicate.
            if (savedInstanceState == null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.content, new GuideFragment())
                        .commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
