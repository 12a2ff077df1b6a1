/*
 * Shows full-screen images whose file paths arrive in the launching Intent. The images are shown
 * in a ViewPager that starts on the requested position, with a row of dots marking the current
 * page. A photo tap finishes the screen. It replaces the base initView without calling it, so the
 * base title-bar fields are not bound here.
 */
package com.zalneno.dcone.engineer.activity.abmain;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalneno.dcone.engineer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CheckViewActivity extends AbsBaseActivity implements PhotoTapListener {

    private ViewPager viewPager;
    private ImagePagerAdapter adapter;
    private LinearLayout pointContainer;
    private ArrayList<String> imagePaths;
    //存放图片的集合
    private Map<Integer, String> imageMap;

    /**
     * 区域指示器
     */
    private void addPointViews(int size) {
        // Adds one 25x25 px dot per image; its picture is set by the page indicator.
        for (int i = 0; i < size; i++) {
            ImageView iconView = new ImageView(this);
            iconView.setPadding(5, 5, 5, 5);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(25, 25);
            iconView.setLayoutParams(lp);

            pointContainer.addView(iconView);
        }
    }


    /**
     * Each selection first resets every dot to lunpo, then marks the current one with
     * lunpo_dangqian. For example, with 3 images and position 2, dots 0 and 1 are plain and dot 2
     * is highlighted. The dots must already be added, or getChildAt returns null.
     */
    private void initPageIndicator(final int size) {
        ViewPager.OnPageChangeListener indicator = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < size; i++) {
                    ((ImageView) pointContainer.getChildAt(i)).setImageResource(R.mipmap.lunpo);
                }
                ((ImageView) pointContainer.getChildAt(position)).setImageResource(R.mipmap.lunpo_dangqian);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(indicator);
        // setCurrentItem ran before this listener was added, so one manual call paints the
        // starting dot.
        indicator.onPageSelected(viewPager.getCurrentItem());


    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initView() {
        imagePaths = new ArrayList<>();
        imageMap = new HashMap<>();
        Bundle bundle = getIntent().getExtras();
        // Expects a Map of photo file paths under "bytelist" keyed 0..n-1; a missing key adds null to the list.
        imageMap = (Map<Integer, String>) bundle.getSerializable("bytelist");
        for (int j = 0; j < imageMap.size(); j++) {
            //循环添加图片
            imagePaths.add(imageMap.get(j));
        }
        // Bundle.getInt returns 0 when "position" is absent, so the pager then opens on the first
        // image.
        int position = bundle.getInt("position");
        viewPager = byView(R.id.activity_view_pager);
        pointContainer = byView(R.id.discover_point);

        adapter = new ImagePagerAdapter(this);
        adapter.setImages(imagePaths);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        // The number of dots follows the number of paths, so it matches the pager's pages.
        addPointViews(imagePaths.size());
        initPageIndicator(imagePaths.size());
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_checkview;
    }

    @Override
    public void onTap() {
        finish();
    }
}
