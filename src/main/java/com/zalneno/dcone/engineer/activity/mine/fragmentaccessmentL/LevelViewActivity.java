/*
 * Shows a static screen from the activity_levelview layout, with a back button and the title 等级说明;
 * it loads no data and leaves clicks to the base class.
 */
package com.zalneno.dcone.engineer.activity.mine.fragmentaccessmentL;

import android.view.View;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;

public class LevelViewActivity extends AbsBaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_levelview;
    }

    @Override
    protected void initDatas() {

    }

	@Override
	protected void initView() {
		super.initView();
		setTabBackVisible(true);
		setTabTitleText("等级说明");
	}

    /**
     * Clicks go straight to the base class handler, which covers the title bar's back button.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
