/*
 * Shows three fixed guide images in a swipeable ViewPager through GuidePagerAdapter. It replaces
 * the base initView without calling it, so the base title-bar views are not bound.
 */
package com.zalneno.dcone.engineer.activity.abmain;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FirstIntoActivity extends AbsBaseActivity {


    private List<Integer> guideImageIds = new ArrayList<>();
    private ViewPager viewPager;

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initView() {
        viewPager = byView(R.id.activity_first_into_vp);
        // The images are shown in the order they are added here.
        guideImageIds.add(R.mipmap.guideimg1);
        guideImageIds.add(R.mipmap.guideimg2);
        guideImageIds.add(R.mipmap.guideimg3);
        GuidePagerAdapter adapter = new GuidePagerAdapter(FirstIntoActivity.this);
        adapter.setImageResIds(guideImageIds);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Delegating keeps the base behaviour, where tapping backTo finishes the screen.
        super.onClick(v);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_first_into;
    }




}
