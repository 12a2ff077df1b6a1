/*
 * Shows the first-launch guide as a ViewPager of full-screen images and reveals the enter button
 * only on the last page. Pressing it sets ISFIRSTENTER to false and opens login. On later
 * launches, initData sees that flag and skips the guide: it opens MainActivity when an
 * ACCESS_TOKEN is cached and LoginActivity otherwise. Every exit goes through enter, which also
 * finishes the hosting activity.
 */
package com.zalneno.dcone.engineer.base;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.zalneno.dcone.engineer.activity.abmain.LoginActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;

/**
 * 启动引导页：几张介绍图，最后一页进入登录；看过之后再启动，已登录的直接进入首页，否则进入登录
 */
public class GuideFragment extends BaseFragment {

    /**
     * The page count and the last-page test both come from this array. Adding an image adds a page
     * and moves the enter button to the new last page.
     */
    private final int[] guideImages = {R.mipmap.guideimg1, R.mipmap.guideimg2, R.mipmap.guideimg3};
    private Button enterBtn;

    @Override
    protected int setLayout() {
        return R.layout.fragment_guide;
    }

    @Override
    protected void initView() {
        ViewPager viewPager = byView(R.id.fragment_guide_vp);
        enterBtn = byView(R.id.fragment_guide_enterBtn);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return guideImages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh view is built for each page that is instantiated, and destroyItem
                // removes it again when the pager drops that page.
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(guideImages[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //只有最后一页显示进入按钮
                enterBtn.setVisibility(position == guideImages.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // ViewPager does not report the initial page through onPageSelected, so the starting state
        // is set here. With three images the button starts hidden, and only a one-image guide
        // shows it immediately.
        enterBtn.setVisibility(guideImages.length == 1 ? View.VISIBLE : View.GONE);
        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before leaving, so the next launch takes the skip path in initData.
                ShareUtils.setBoolean(context, false, Global.ISFIRSTENTER);
                enter(LoginActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        if (!ShareUtils.getBoolean(context, Global.ISFIRSTENTER, true)) {
            // Only the presence of a cached token is checked. Any non-null value leads to
            // MainActivity.
            enter(ShareUtils.getString(context, Global.ACCESS_TOKEN, null) != null ? MainActivity.class : LoginActivity.class);
        }
    }

    private void enter(Class<? extends AppCompatActivity> screen) {
        goTo(screen);
        // Finishing the host means Back from the next screen does not return to the guide.
        activity.finish();
    }
}
