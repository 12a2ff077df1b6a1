/*
 * Hosts two tabs, one for issued invoices and one for invoices not yet issued. initView finds the
 * TabLayout and the ViewPager. initData creates one fragment of each kind, puts them in a pager
 * adapter on the child fragment manager, and links the tabs to the pager. The tab titles are set
 * only after setupWithViewPager has created the tabs.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.adapter.FragmentListPagerAdapter;
import com.zalneno.dcone.engineer.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @function ：------我的发票
 */

public class MybillListFragment extends BaseFragment {
    private Context context;
    private TabLayout myTl;
    private ViewPager myVp;
    /**
     * Titles match the fragments by index: 0 is the issued list and 1 is the not-issued list.
     */
    private String[] mybillTitle = {"已开发票", "未开发票"};
    private List<Fragment> fragments;

    public static MybillListFragment newInstance() {
        
        Bundle args = new Bundle();
        
        MybillListFragment fragment = new MybillListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_mybill_list;
    }

    @Override
    protected void initView() {
        myTl= (TabLayout) byView(R.id.fragment_mybill_list_tb);
        myVp= (ViewPager) byView(R.id.fragment_mybill_list_vp);
    }

    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        fragments.add(MyBilledFragment.newInstance());
        fragments.add(MynoBillFragment.newInstance());

        // Uses the child fragment manager because the pages are nested inside this fragment.
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        myVp.setAdapter(pagerAdapter);
        myTl.setupWithViewPager(myVp);
        // 为每个标签设置标题
        for (int i = 0; i < mybillTitle.length; i++) {
            // getTabAt(i) finds a tab only because setupWithViewPager created one per page. The
            // titles array must therefore not be longer than the list of fragments.
            myTl.getTabAt(i).setText(mybillTitle[i]);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
