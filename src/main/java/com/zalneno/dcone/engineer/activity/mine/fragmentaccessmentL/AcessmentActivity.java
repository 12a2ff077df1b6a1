/*
 * Shows reviews on three tabs (good, neutral and bad), each backed by its own list fragment.
 * initView turns the counts passed in as the extras hp, zp and cp into tab titles. initDatas then
 * builds the pager and writes those titles over the tabs that the pager creates.
 */
package com.zalneno.dcone.engineer.activity.mine.fragmentaccessmentL;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.adapter.FragmentListPagerAdapter;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AcessmentActivity extends AbsBaseActivity {

    private List<Fragment> fragments;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private String[] titleList;


    @Override
    protected int setLayout() {
        return R.layout.activity_accessment;
    }

    @Override
    protected void initView() {
        super.initView();
        setTabBackVisible(true);
        setTabTitleText("查看评价");
        Bundle extras = getIntent().getExtras();
        String recommendCount = extras.getString("hp");
        String middleCount = extras.getString("zp");
        String powerCount = extras.getString("cp");
        // A missing count leaves that title null; a present one gets a label, so hp "5" becomes "好
        // 评(5)".
        if (recommendCount != null) {
            recommendCount = "好 评" + "(" + recommendCount + ")";
        }
        if (middleCount != null) {
            middleCount = "中 评" + "(" + middleCount + ")";
        }
        if (powerCount != null) {
            powerCount = "差 评" + "(" + powerCount + ")";
        }
        // The order here must match the fragment order in initDatas: good, neutral, bad.
        titleList = new String[]{recommendCount, middleCount, powerCount};
        viewPager = (ViewPager) byView(R.id.activity_accessment_vp);
        tabLayout = (TabLayout) byView(R.id.activity_accessment_tl);
    }

    @Override
    protected void initDatas() {
        fragments = new ArrayList<>();
        Fragment goodFragment = GoodReviewFragment.newInstance();
        fragments.add(goodFragment);
        Fragment commonFragment = CommonReviewFragment.newInstance();
        fragments.add(commonFragment);
        Fragment badFragment = BadReviewFragment.newInstance();
        fragments.add(badFragment);

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every fragment alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);


        // setupWithViewPager makes one tab per page, so the loop below finds all three tabs it
        // needs to retitle.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < titleList.length; i++) {
            tabLayout.getTabAt(i).setText(titleList[i]);
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
