/*
 * Hosts two invoice list fragments in one container and switches between them with two radio
 * buttons, keeping each fragment alive by hiding it rather than replacing it. The title-bar button
 * opens InvoiceListActivity with "from" set to "sbill". showFragment holds the shared state, since
 * mCurrentFragment records which fragment is visible so that the next switch can hide it.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;

/**
 * 所有发票页面
 */

public class AllbillListActivity extends AbsBaseActivity {

    private FragmentManager mFragmentManager;
    /**
     * Last fragment passed to showFragment; null until the first call from initDatas.
     */
    private Fragment mCurrentFragment;
    private Fragment mAllbillFragment;
    private Fragment mMybillFragment;
    private RadioButton allbillRb;
    private RadioButton mybillRb;
    @Override
    protected void initView() {
        super.initView();
        allbillRb=byView(R.id.activity_allbill_list_allrb);
        mybillRb=byView(R.id.activity_allbill_list_mybill_rb);
        setTabBackVisible(true);
        setTabTitleText("我的发票");
        mTabRightText.setText("我要开票");
        mTabRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("from","sbill");
                goTo(AllbillListActivity.this,InvoiceListActivity.class,bundle);
            }
        });
    }
    @Override
    protected int setLayout() {
        return R.layout.activity_allbill_list;
    }

    @Override
    protected void initDatas() {
        // Must be set before showFragment runs, since every transaction is started from it.
        mFragmentManager = getSupportFragmentManager();

        allbillRb.setOnClickListener(this);
        mybillRb.setOnClickListener(this);
        mAllbillFragment = AllbillListFragment.newInstance();
        showFragment(mAllbillFragment);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_allbill_list_allrb:
                showFragment(mAllbillFragment);
                break;
            case R.id.activity_allbill_list_mybill_rb:
                // Created lazily on first selection, whereas the all-invoices fragment is created
                // up front in initDatas.
                if (mMybillFragment == null)
                    mMybillFragment = MybillListFragment.newInstance();
                showFragment(mMybillFragment);
                break;
        }
    }

    /**
     * 显示给定的Fragment，并隐藏当前显示的Fragment
     *
     * @param fragment 要显示的Fragment
     */
    private void showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // The first display adds the fragment to the container; later displays only show it
            // again, so its state is kept.
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(R.id.activity_allbill_list_framelayout, fragment);
            }

            // Selecting the fragment that is already visible issues only a show, so nothing is
            // hidden.
            if (mCurrentFragment != null && fragment != mCurrentFragment)
                ft.hide(mCurrentFragment);
            ft.commit();

            mCurrentFragment = fragment;
        }

    }


}
