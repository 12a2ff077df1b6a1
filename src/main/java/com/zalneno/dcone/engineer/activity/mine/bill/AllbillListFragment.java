/*
 * Builds a two-page ViewPager of invoice lists, in progress and completed, under a TabLayout,
 * using the child fragment manager so that the pages belong to this fragment.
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
 * 所有发票Fragment
 */

public class AllbillListFragment extends BaseFragment {
    private TabLayout allTl;
    private ViewPager allVp;
    private List<Fragment> fragments;
    private Context context;
    private FragmentListPagerAdapter adapter;
    /**
     * The indexes must match the order of pages added in initData; a title beyond the page count
     * makes getTabAt return null.
     */
    private String[] title = new String[]{"开票中", "已完结"};


    public static AllbillListFragment newInstance(){
        Bundle bundle=new Bundle();
        AllbillListFragment fragment=new AllbillListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void initView() {
        allTl=byView(R.id.fragment_allbill_list_tl);
        allVp=byView(R.id.fragment_allbill_list_vp);

    }

    @Override
    protected void initData() {
        fragments=new ArrayList<>();
        fragments.add(BillingFragment.newInstance());//开票中的
        fragments.add(BilledFragment.newInstance());//已完结的

        // getChildFragmentManager ties the page fragments to this fragment rather than to the
        // hosting activity.
        adapter=new FragmentListPagerAdapter(getChildFragmentManager(),fragments);
        allVp.setAdapter(adapter);
        allTl.setupWithViewPager(allVp);

        // Titles are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter, which would discard any earlier text.
        for (int i = 0; i < title.length; i++) {
            TabLayout.Tab tab = allTl.getTabAt(i);
            tab.setText(title[i]);

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_allbill_list;
    }
}
