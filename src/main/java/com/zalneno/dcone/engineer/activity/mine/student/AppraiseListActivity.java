/*
 * Shows evaluations in three swipeable tabs, one page each for the good, middle and bad fragments,
 * with tab titles built from counts passed in the launching intent's extras. initView reads the
 * extras into titleList and finds the pager and tab views. initDatas needs all three, so it must
 * run after initView. The tabs are linked to the pager so that tapping a tab and swiping stay in
 * step.
 */
package com.zalneno.dcone.engineer.activity.mine.student;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.adapter.FragmentListPagerAdapter;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;

import java.util.ArrayList;
import java.util.List;

//查看评论列表
public class AppraiseListActivity extends AbsBaseActivity {
    private String[] titleList;
    private List<Fragment> fragments;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void initDatas() {
        fragments = new ArrayList<>();
        fragments.add(GoodApraiseFragment.newInstance());
        fragments.add(MiddleApraiseFragment.newInstance());
        fragments.add(BadApraiseFragment.newInstance());
        // The fragment order here fixes the page order, and it must match titleList, whose entries
        // are applied to the tabs by index.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With three titles the limit is 3, which keeps every page alive once created, so
        // switching tabs does not rebuild a fragment's view.
        viewPager.setOffscreenPageLimit(titleList.length);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager creates one tab per adapter page, and this loop then replaces each
        // tab's text by position.
        for (int i = 0; i < titleList.length; i++) {
            tabLayout.getTabAt(i).setText(titleList[i]);
        }
        // All three callbacks are empty; tab switching works through setupWithViewPager alone.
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

    @Override
    protected void initView() {
        super.initView();
        setTabBackVisible(true);
        setTabTitleText("查看评价");

        Bundle bundle = getIntent().getExtras();
        String hpStr=bundle.getString("hp");
        String zpStr=bundle.getString("zp");
        String cpStr=bundle.getString("cp");
        // Each count becomes a label, for example an "hp" extra of "5" gives "好 评(5)". A missing
        // extra leaves that title null.
        titleList = new String[]{hpStr!=null?"好 评("+hpStr+")":hpStr, zpStr!=null?"中 评("+zpStr+")":zpStr, cpStr!=null?"差 评("+cpStr+")":cpStr};
        viewPager = (ViewPager) byView(R.id.activity_accessment_vp);
        tabLayout = (TabLayout) byView(R.id.activity_accessment_tl);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_accessment;
    }

}
