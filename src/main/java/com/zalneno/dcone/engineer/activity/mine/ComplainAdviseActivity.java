/*
 * Hosts a two-page pager, one page to give advice and one listing the user's advice, kept in step
 * with two radio buttons: tapping a button selects its page, and swiping to a page checks its
 * button. The give-advice fragment can call jumpTo through its callback interface to switch to the
 * second page. Successful results for request codes 0 and 1 are forwarded to that fragment, and a
 * title-bar icon opens customer service.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.adapter.FragmentListPagerAdapter;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.activity.mine.Fragment.GiveAdviceFragment;
import com.zalneno.dcone.engineer.activity.mine.Fragment.YouAdviceFragment;
import com.zalneno.dcone.engineer.utils.ContactKfUtils;
import com.zalneno.dcone.engineer.utils.LogUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class ComplainAdviseActivity extends BaseActivity implements View.OnClickListener, GiveAdviceFragment.JumpToYouAdviceFrag {

    private List<Fragment> fragments;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    /**
     * Radio buttons are stored in page order, so index i here matches pager page i.
     */
    private List<RadioButton> listRadio;

    private String access_token;

    /**
     * Fragments come from getInstance factories and are added as give-advice then your-advice;
     * that order fixes the indices used by jumpTo, onClick, onPageSelected and onActivityResult.
     */
    private void initView(){
        ImageView imageView = findViewById(R.id.backTo);
        TextView tv = findViewById(R.id.allTitleName);
        //联系客服按钮
        ImageView iv = findViewById(R.id.menu_flow);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(this);
        iv.setImageResource(R.drawable.erji);


        RadioButton rbGiveAdvice = findViewById(R.id.giveAdvice);
        RadioButton rbYouAdvice = findViewById(R.id.yourAdvice);
        listRadio = new ArrayList<>();
        listRadio.add(rbGiveAdvice);
        listRadio.add(rbYouAdvice);


        viewPager = findViewById(R.id.adviceViewPager);

        imageView.setVisibility(View.VISIBLE);
        tv.setText(getResources().getString(R.string.adviceTitle));
        fragments = new ArrayList<>();
        fragments.add(GiveAdviceFragment.getInstance());
        fragments.add(YouAdviceFragment.getInstance());
        fragmentManager = getSupportFragmentManager();
        viewPager.setAdapter(new FragmentListPagerAdapter(fragmentManager,fragments));

        imageView.setOnClickListener(this);
        rbGiveAdvice.setOnClickListener(this);
        rbYouAdvice.setOnClickListener(this);

        //页面滑动事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.MyLogE("=======viewpager的滑动事件"+position);
                // Checks the button at the page's index; for example, swiping to page 1 checks the
                // your-advice button.
                listRadio.get(position).setChecked(true);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void jumpTo() {
        // Selecting page 1 shows the your-advice fragment, and onPageSelected then checks its
        // button.
        viewPager.setCurrentItem(1);
    }

    //点击跳转客服
    private void contactKeFu() {
        ContactKfUtils.openkefu(this);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded: codes 0 and 1 go to the give-advice fragment at
        // index 0, and any other code gets only the base handling.
        if (resultCode == RESULT_OK) {
        //当请求码相同时，交给fragment来处理
        if (requestCode == 0 || requestCode == 1) {
            fragments.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }
    }
    @Override
    public void onClick(View v) {
        // The radio buttons set the page directly, and onPageSelected keeps the checked state in
        // line with it.
        switch (v.getId()){
            case R.id.giveAdvice:
                viewPager.setCurrentItem(0);
                break;

            case R.id.yourAdvice:
                viewPager.setCurrentItem(1);
                break;

            case R.id.backTo: //返回
                finish();
                break;
            case R.id.menu_flow://联系客服
                contactKeFu();
                break;
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_advise);
        // The token is stored in a field before initView builds the pages.
        access_token = ShareUtils.getString(ComplainAdviseActivity.this, Global.ACCESS_TOKEN, null);
        initView();

    }
}
