/*
 * Shows a two-page market demand screen: a ViewPager with AllDemandFragment at page 0 and
 * SuitMeFragment at page 1, kept in step with two radio buttons. A button click sets the page, and
 * a page selection sets the button checks. Before moving to page 1, the second button closes any
 * of AllDemandFragment's three static popups that are showing and clears their showing flags. The
 * rules text opens a web content activity.
 */
package com.zalneno.dcone.engineer.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.ShenmaClauseContentActivity;
import com.zalneno.dcone.engineer.activity.suitme.AllDemandFragment;
import com.zalneno.dcone.engineer.activity.suitme.SuitMeFragment;
import com.zalneno.dcone.engineer.adapter.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MarketDemandFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MarketDemandFragment extends Fragment implements View.OnClickListener{
	/**
	 * Filled from the newInstance arguments in onCreate.
	 */
	private String mParam1;
	private String mParam2;
	ViewPager viewPager;
	RadioButton allDemandButton;
	RadioButton suitMeButton;
	TextView menuFlowText;
	/**
	 * Saved in onCreateView so that onViewCreated and onClick can use it.
	 */
	View rootView ;
	
	public static MarketDemandFragment newInstance(String param1, String param2) {
		MarketDemandFragment fragment = new MarketDemandFragment();
		Bundle args = new Bundle();
		args.putString("param1", param1);
		args.putString("param2", param2);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.menu_flow://规则说明
				Intent intent = new Intent(rootView.getContext(), ShenmaClauseContentActivity.class);
				intent.putExtra("webview_Tag", "all_Demend_Right");
				startActivity(intent);
				break;
			case R.id.allDemand:
				viewPager.setCurrentItem(0);
				break;
			case R.id.suitMe:
				// The popups are static fields of AllDemandFragment, so they are closed here and
				// their flags reset to match. Swiping to page 1 does not go through this code.
				if(AllDemandFragment.serviceTypePopup != null &&
						AllDemandFragment.serviceTypePopup.isShowing()){

					AllDemandFragment.serviceTypePopup.dismiss();
					AllDemandFragment.serviceTypePopupShowing = false;
				}
				if(AllDemandFragment.technologyPopup != null &&
						AllDemandFragment.technologyPopup.isShowing()){
					AllDemandFragment.technologyPopup.dismiss();
					AllDemandFragment.technologyPopupShowing = false;
				}
				if(AllDemandFragment.locationPopup != null &&
						AllDemandFragment.locationPopup.isShowing()){
					AllDemandFragment.locationPopup.dismiss();
					AllDemandFragment.locationPopupShowing = false;
				}

				viewPager.setCurrentItem(1);
				break;
		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString("param1");
			mParam2 = getArguments().getString("param2");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 rootView = inflater.inflate(R.layout.fragment_market_demand2, container, false);
		return rootView;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewPager = rootView.findViewById(R.id.marketViewPager);
		allDemandButton = rootView.findViewById(R.id.allDemand);
		suitMeButton = rootView.findViewById(R.id.suitMe);
		menuFlowText = rootView.findViewById(R.id.menu_flow);
		allDemandButton.setOnClickListener(this);
		suitMeButton.setOnClickListener(this);
		menuFlowText.setOnClickListener(this);
		// Matches the ViewPager's starting page, 0.
		allDemandButton.setChecked(true);
		/**
		 * 未必符合fragment
		 */
		List<Fragment> fragmentList = new ArrayList<>();
		AllDemandFragment allDemandFragment = AllDemandFragment.newInstance();
		fragmentList.add(allDemandFragment);

		/**
		 * 符合me
		 */
		SuitMeFragment suitMeFragment = SuitMeFragment.newInstance();
		fragmentList.add(suitMeFragment);
		// Pages are managed by the child fragment manager, so this fragment owns them; list order
		// gives the page index.
		FragmentListPagerAdapter fragmentListPagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(),fragmentList);
		viewPager.setAdapter(fragmentListPagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * 这个方法会在屏幕滚动过程中不断被调用
             * @param position 当前滑动的页面
             * @param positionOffset 当前滑动页面偏移的百分比
             * @param positionOffsetPixels 偏移的像素值
             */
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// Only the two page positions exist; any other value changes nothing.
				if (position == 0)
				{
					allDemandButton.setChecked(true);
					suitMeButton.setChecked(false);
				}

				else if (position == 1)
				{
					allDemandButton.setChecked(false);
					suitMeButton.setChecked(true);
					// Choosing page 1 sets ORDER_KIND to 12; choosing page 0 leaves it unchanged.
					Global.ORDER_KIND =12;

				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
}
