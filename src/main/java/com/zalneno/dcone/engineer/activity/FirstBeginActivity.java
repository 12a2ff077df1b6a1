/*
 * Supplies empty setup hooks and a layout value of 0 to AbsBaseActivity.
 */
package com.zalneno.dcone.engineer.activity;

import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;

public class FirstBeginActivity extends AbsBaseActivity {

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected int setLayout() {
        return 0;
    }
}
