/*
 * Builds the personal-center screen: a title bar with a customer-service icon, an auto-playing
 * image banner and a list of menu rows, each opening its own activity. The stored role decides
 * which rows stay visible: role "1001" hides two rows, role "2001" hides most rows, and no stored
 * role hides the team-management and bill rows. All clicks, the icon's included, go to the
 * fragment's single onClick switch on the view id. The banner uses a nested adapter over three
 * drawable images.
 */
package com.zalneno.dcone.engineer.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.View.ListItem1;
import com.zalneno.dcone.engineer.activity.MyAchievementActivity;
import com.zalneno.dcone.engineer.activity.ShenmaClauseContentActivity;
import com.zalneno.dcone.engineer.activity.mine.AccountManageActivity;
import com.zalneno.dcone.engineer.activity.mine.ComplainAdviseActivity;
import com.zalneno.dcone.engineer.activity.mine.CustomMadeMyRequireActivity;
import com.zalneno.dcone.engineer.activity.mine.MyBankCardActivity;
import com.zalneno.dcone.engineer.activity.mine.PersonInformationActivity;
import com.zalneno.dcone.engineer.activity.mine.SharePrizeActivity;
import com.zalneno.dcone.engineer.activity.mine.bill.AllbillListActivity;
import com.zalneno.dcone.engineer.activity.mine.gcsteam.ServiceManageActivity;
import com.zalneno.dcone.engineer.activity.mine.gcsteam.TaccountManageActivity;
import com.zalneno.dcone.engineer.utils.ContactKfUtils;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.CachedViewPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

/**
 * 个人中心
 */

public class PersonCenterFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    /**
     * Captured in onCreateView and used as the Context for every Intent built in onClick.
     */
    private Activity activity;

    private RollPagerView bannerView;

    public static PersonCenterFragment newInstance() {
        Bundle args = new Bundle();
        PersonCenterFragment fragment = new PersonCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews runs here, not in onViewCreated, so rootView and activity must be assigned
        // before it is called.
        rootView = inflater.inflate(R.layout.fragment_person_center, container,
                false);
        activity = getActivity();
        initViews();
        return rootView;
    }

    private void initViews() {
        TextView titleText = rootView.findViewById(R.id.allTitleName);
        titleText.setText(getActivity().getResources().getString(R.string.personCenter));
        ImageView contactIv = rootView.findViewById(R.id.menu_flow);
        contactIv.setImageResource(R.drawable.erji);
        contactIv.setVisibility(View.VISIBLE);
        contactIv.setOnClickListener(this);

        // The banner advances every 3000 ms; the hint dots use the app colour for the current page
        // and grey for the rest.
        bannerView = rootView.findViewById(R.id.roll_view_pager);
        //设置播放时间间隔
        bannerView.setPlayDelay(3000);
        //设置适配器
        bannerView.setAdapter(new BannerAdapter());
        bannerView.setHintView(new ColorPointHintView(activity, getResources().getColor(R.color.allcolor), Color.GRAY));

        ListItem1 personInformation = rootView.findViewById(R.id.personInformation);
        ListItem1 myAchievement = rootView.findViewById(R.id.myAchievement);
        ListItem1 accountManage = rootView.findViewById(R.id.accountManage);
        ListItem1 MyBankCard = rootView.findViewById(R.id.MyBankCard);
        ListItem1 customMadeMyRequire = rootView.findViewById(R.id.customMadeMyRequire);
        ListItem1 complainAdvise = rootView.findViewById(R.id.complainAdvise);
        ListItem1 help = rootView.findViewById(R.id.help);
        ListItem1 aboutUs = rootView.findViewById(R.id.aboutUs);
        ListItem1 joinInHaveFun = rootView.findViewById(R.id.joinInHaveFun);
        ListItem1 giantContract = rootView.findViewById(R.id.fragment_person_center_service_it_manage);
        ListItem1 managerContract = rootView.findViewById(R.id.fragment_person_center_taccount_manage);
        ListItem1 billList = rootView.findViewById(R.id.fragment_person_ceter_billLi);
        personInformation.setOnClickListener(this);
        myAchievement.setOnClickListener(this);
        accountManage.setOnClickListener(this);
        MyBankCard.setOnClickListener(this);
        customMadeMyRequire.setOnClickListener(this);
        complainAdvise.setOnClickListener(this);
        help.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
        joinInHaveFun.setOnClickListener(this);
        billList.setOnClickListener(this);

        // Only roles "1001" and "2001" hide rows; any other stored role leaves every row visible.
        if (ShareUtils.getString(getContext(), Global.ROLE, null) != null) {
            Log.d("RPLE", ShareUtils.getString(getContext(), Global.ROLE, null));
            String role = ShareUtils.getString(getContext(), Global.ROLE, null);
            if (role != null && role.equals("1001")) {
                personInformation.setVisibility(View.GONE);
                joinInHaveFun.setVisibility(View.GONE);
            }
            if (role != null && role.equals("2001")) {
                personInformation.setVisibility(View.GONE);
                giantContract.setVisibility(View.GONE);
                myAchievement.setVisibility(View.GONE);
                MyBankCard.setVisibility(View.GONE);
                customMadeMyRequire.setVisibility(View.GONE);
                joinInHaveFun.setVisibility(View.GONE);
                managerContract.setVisibility(View.GONE);
                billList.setVisibility(View.GONE);
            }
        } else {
            // With no stored role, the service-manage, account-manage and bill rows are hidden
            // while the personal rows stay visible.
            giantContract.setVisibility(View.GONE);
            managerContract.setVisibility(View.GONE);
            billList.setVisibility(View.GONE);
        }
        // These two listeners are attached whatever the role; a hidden row simply cannot be
        // tapped.
        giantContract.setOnClickListener(this);
        managerContract.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Declared final and assigned once per case; the customer-service case never assigns it.
        final Intent intent;
        switch (v.getId()) {
            case R.id.menu_flow:
                // Customer service opens only when a network is available; otherwise a dialog
                // toast shows the network-error string.
                if (NetUtils.isOpenNetwork(getContext())) {
                    ContactKfUtils.openkefu(getContext());
                } else {
                    ToastUtils.showDialogToast(getContext(), R.string.net_error);
                }
                break;
            case R.id.personInformation:
                intent = new Intent(activity, PersonInformationActivity.class);
                startActivity(intent);
                break;
            case R.id.myAchievement:
                intent = new Intent(activity, MyAchievementActivity.class);
                startActivity(intent);
                break;
            case R.id.accountManage:
                intent = new Intent(activity, AccountManageActivity.class);
                startActivity(intent);
                break;
            case R.id.MyBankCard:
                intent = new Intent(activity, MyBankCardActivity.class);
                startActivity(intent);
                break;
            case R.id.customMadeMyRequire:
                intent = new Intent(activity, CustomMadeMyRequireActivity.class);
                startActivity(intent);
                break;

            case R.id.complainAdvise:
                intent = new Intent(activity, ComplainAdviseActivity.class);
                startActivity(intent);
                break;
            case R.id.help:
                intent = new Intent(activity, ShenmaClauseContentActivity.class);
                // The help and about rows open the same web-content activity and differ only in
                // the webview_Tag extra.
                intent.putExtra("webview_Tag", "help");
                startActivity(intent);
                break;
            case R.id.aboutUs:
                intent = new Intent(activity, ShenmaClauseContentActivity.class);
                intent.putExtra("webview_Tag", "about_us");
                startActivity(intent);
                break;
            case R.id.joinInHaveFun:
                intent = new Intent(activity, SharePrizeActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_person_center_service_it_manage:
                intent = new Intent(activity, ServiceManageActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_person_center_taccount_manage:
                intent = new Intent(activity, TaccountManageActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_person_ceter_billLi:
                intent = new Intent(activity, AllbillListActivity.class);
                startActivity(intent);
                break;

        }
    }


    /**
     * Supplies the banner's pages from a fixed list of drawable resources.
     */
    private class BannerAdapter extends CachedViewPagerAdapter {
        private int[] imageResIds = {
                R.drawable.cycleimage1,
                R.drawable.cycleimage2,
                R.drawable.cycleimage3,
        };


        @Override
        public View createView(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            // position runs from 0 to getCount()-1, so it always indexes a valid entry in
            // imageResIds.
            imageView.setImageResource(imageResIds[position]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public int getCount() {
            // Adding a drawable to imageResIds adds a banner page with no other change.
            return imageResIds.length;
        }


    }
}
