/*
 * Hosts a five-page ViewPager of order-list fragments with matching custom tabs, and changes the
 * title bar and a help link to follow the page on screen. The selected page index is also written
 * to the static Global.ORDER_KIND. An optional "position" argument makes the pager jump to that
 * page through a delayed Handler message. On each view creation it checks shared preferences for a
 * saved ticket id and status, opens the matching order screen once, and then clears both values.
 * For in-progress statuses it first fetches the ticket detail over HTTP and picks the detail
 * activity from the user's role, a manager flag and the ticket's service type.
 */
package com.zalneno.dcone.engineer.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.MyOrder.OrderFour.AnZhuangActivity;
import com.zalneno.dcone.engineer.MyOrder.OrderFour.PeiXunActivity;
import com.zalneno.dcone.engineer.MyOrder.OrderFour.ShouQianActivity;
import com.zalneno.dcone.engineer.MyOrder.OrderTwo.OrderDetailTwoActivity;
import com.zalneno.dcone.engineer.MyOrder.fragments.AllOrdersFragment;
import com.zalneno.dcone.engineer.MyOrder.fragments.ConfirmOrderListFragment;
import com.zalneno.dcone.engineer.MyOrder.fragments.MyOrderListFragment;
import com.zalneno.dcone.engineer.MyOrder.fragments.PendingOrdersFragment;
import com.zalneno.dcone.engineer.MyOrder.fragments.ProcessingOrdersFragment;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.ShenmaClauseContentActivity;
import com.zalneno.dcone.engineer.activity.myorder.AssignOrderActivity;
import com.zalneno.dcone.engineer.activity.myorder.OrderDetailActivity;
import com.zalneno.dcone.engineer.activity.myorder.OrderDetailNewActivity;
import com.zalneno.dcone.engineer.activity.myorder.ReadyFinishActivity;
import com.zalneno.dcone.engineer.adapter.FragmentPagerListAdapter;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的订单
 */
public class MyOrderFragment extends Fragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView titleText;
    private TextView helpText;
    /**
     * Sentinel -1 means no page was requested and no jump is scheduled; any other value is used
     * directly as a ViewPager index.
     */
    private int initialPosition = -1;

    /**
     * Tab labels and page titles are read by the same index as fragmentList, so all three must
     * keep five entries in the same order.
     */
    String[] tabTitles = new String[]{"全部订单", "我的报名", "中标订单", "实施中", "已完成"};

    String[] pageTitles = new String[]{"我的订单", "我的报名订单", "我的中标订单", "我的实施中订单", "我的已完成订单"};

    /**
     * The empty Bundle is not null, so onCreate still calls getInt("position"), which returns 0
     * when the key is missing; initialPosition becomes 0 and a delayed jump to page 0 is
     * scheduled.
     */
    public static MyOrderFragment newInstance() {
        Bundle args = new Bundle();

        MyOrderFragment fragment = new MyOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static MyOrderFragment newInstance(int position){
        MyOrderFragment fragment = new MyOrderFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null only when no Bundle was set; both factory methods set one.
        Bundle bundle = getArguments();
        if (bundle != null) {
            initialPosition = bundle.getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_order, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = view.findViewById(R.id.allTitleName);
        titleText.setText(getActivity().getResources().getString(R.string.myOrder));

        viewPager = view.findViewById(R.id.myOrderVP);
        // A limit of 5 keeps every other page alive beside the current one, so switching tabs does
        // not recreate the child fragments.
        viewPager.setOffscreenPageLimit(5);
        tabLayout = view.findViewById(R.id.myOrderTab);

        // The order added here fixes each page's index, which pageTitles, tabTitles,
        // Global.ORDER_KIND and the help-tag switch all depend on.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(ProcessingOrdersFragment.newInstance());
        fragmentList.add(MyOrderListFragment.newInstance());
        fragmentList.add(ConfirmOrderListFragment.newInstance());
        fragmentList.add(PendingOrdersFragment.newInstance());
        fragmentList.add(AllOrdersFragment.newInstance());

        FragmentPagerListAdapter adapter = new FragmentPagerListAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);

        // The 300 ms delay lets the pager finish attaching its adapter before setCurrentItem runs
        // from uiHandler.
        if (initialPosition != -1) {
            //延迟切换到指定的页面
            uiHandler.sendEmptyMessageDelayed(1, 300);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is always in 0..4 because the adapter holds exactly five fragments, so
                // pageTitles[position] stays in bounds.
                titleText.setText(pageTitles[position]);
                if (position!=4){
                    helpText.setVisibility(View.VISIBLE);
                }else {
                    helpText.setVisibility(View.VISIBLE);
                }
                // Each branch stores the same number as the page index; a sixth page would leave
                // ORDER_KIND unchanged.
                if (position == 0) {
                    Global.ORDER_KIND = 0;
                } else if (position == 1) {
                    Global.ORDER_KIND = 1;
                } else if (position == 2) {
                    Global.ORDER_KIND = 2;
                } else if (position == 3) {
                    Global.ORDER_KIND = 3;
                } else if (position == 4) {
                    Global.ORDER_KIND = 4;
                }
            }
        });
        // setupWithViewPager creates one tab per adapter page, so the loop below must run after it
        // or getTabAt(i) returns null.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabTitles.length; i++) {
            View view1 = LayoutInflater.from(getContext()).inflate(R.layout.item_myorder_title, null, false);
            TextView tabView = view1.findViewById(R.id.item_myorder_title_tv);
            // The custom view replaces the default tab view; its text is set afterwards through
            // the tabView reference to the same inflated layout.
            tabLayout.getTabAt(i).setCustomView(view1);
            tabView.setText(tabTitles[i]);
        }

        // helpText is assigned after the page listener is registered; the listener only reads it
        // when a page is later selected, by which time this line has run.
        helpText = view.findViewById(R.id.menu_flowTv);
        helpText.setVisibility(View.VISIBLE);
        helpText.setText("帮助");
        helpText.setTextColor(getResources().getColor(R.color.achievement_color));
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help page is chosen from the live pager index, for example index 2 sends
                // webview_Tag "webview_order_three"; an index outside 0..4 starts the activity
                // with no tag.
                int position=viewPager.getCurrentItem();
                Intent intent=new Intent(getActivity(), ShenmaClauseContentActivity.class);
                switch (position){
                    case 0:
                        intent.putExtra("webview_Tag", "webview_order_one");
                        break;
                    case 1:
                        intent.putExtra("webview_Tag", "webview_order_two");
                        break;
                    case 2:
                        intent.putExtra("webview_Tag", "webview_order_three");
                        break;
                    case 3:
                        intent.putExtra("webview_Tag", "webview_order_four");
                        break;
                    case 4:
                        intent.putExtra("webview_Tag", "webview_order_five");
                        break;
                }
                startActivity(intent);
            }
        });


        // Both values must be non-empty to open a ticket; if either is missing, both stay stored
        // untouched.
        String ticketID= ShareUtils.getString(getActivity(),"sp_xg_ticket_id","");
        String status=ShareUtils.getString(getActivity(),"sp_xg_ticket_status","");
        if (!TextUtils.isEmpty(ticketID)&&!TextUtils.isEmpty(status)){
            openOrderByStatus(ticketID,status);
            // Clearing both keys after opening stops the same ticket from reopening the next time
            // this view is created.
            ShareUtils.setString(getActivity(),"sp_xg_ticket_id","");
            ShareUtils.setString(getActivity(),"sp_xg_ticket_status","");
        }
    }

    /**
     * Message 1 is the only one handled; it moves the pager to initialPosition.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    viewPager.setCurrentItem(initialPosition);
                    break;
            }
        }
    };


    /**
     * Maps a ticket status string to the screen that shows it; a status matching no case does
     * nothing.
     */
    private void openOrderByStatus(String ticketID, String status) {
        if (status != null) {
            switch (status) {
                case "被选中":
                case "已选择":
                case "客户生成协议中":
                case "工程师确认协议中":
                case "工程师生成协议中":
                case "客户确认协议中":
                case "等待托管服务费":
                    Intent intent5 = new Intent(getActivity(), OrderDetailTwoActivity.class);
                    intent5.putExtra(Global.TICKET_ID, ticketID);
                    startActivity(intent5);
                    break;
                case "订单进行中":
                case "已签到":
                case "实施中":
                case "等待验收":
                    // These statuses need the server's serviceType and ticketStatus before a
                    // screen can be chosen, so the activity is started from the HTTP callback.
                    loadTicketDetail(ticketID);
                    break;
                case "完成":
                    Intent intent1 = new Intent(getActivity(), ReadyFinishActivity.class);
                    intent1.putExtra("status", status);
                    intent1.putExtra(Global.TICKET_ID, ticketID);
                    startActivity(intent1);
                    break;
                case "取消":
                    Intent intent3 = new Intent(getActivity(), OrderDetailActivity.class);
                    intent3.putExtra(Global.TICKET_ID, ticketID);
                    startActivity(intent3);
                    break;
                case "报名中":
                    Intent intent8 = new Intent(getActivity(), OrderDetailNewActivity.class);
                    intent8.putExtra(Global.TICKET_ID, ticketID);
                    // Started through the host activity with request code 2046, so the result is
                    // delivered to the activity's onActivityResult, not this fragment's.
                    getActivity().startActivityForResult(intent8, 2046);
                    break;
                case "维权中":
                    Intent intent6 = new Intent(getActivity(), OrderDetailActivity.class);
                    intent6.putExtra(Global.TICKET_ID, ticketID);
                    intent6.putExtra("guarding", "true");
                    startActivity(intent6);
                    break;
            }
        }
    }

    //获取单个ticket详细信息
    private void loadTicketDetail(final String ticketId) {
        // Without an access token or an open network the method returns silently and nothing is
        // opened.
        String accessToken = ShareUtils.getString(getActivity(), Global.ACCESS_TOKEN, null);
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        if (NetUtils.isOpenNetwork(getActivity()) == false) {
            return;
        }

        //获取用户的role
        String role = ShareUtils.getString(getActivity(), Global.ROLE, null);
        String url = "";
        String employeeID = "";
        // Role "2001" uses the enterprise endpoint and sends the stored employee id; other roles
        // send an empty employee id to the plain endpoint.
        if (!TextUtils.isEmpty(role) && role.equals("2001")) {
            employeeID = ShareUtils.getString(getActivity(), Global.EMPLOYEEID, null);
            url = Global.SERVER_URL + "/ticket/enterprise/myDetail";
        } else {
            url = Global.SERVER_URL + "/ticket/myDetail";
        }

        // The loading toast is dismissed at the start of onSuccess, before any parsing or early
        // return.
        ToastUtils.showLoadingToast(getActivity());
        com.zhy.http.okhttp.OkHttpUtils.get()
                .url(url)
                .addParams(Global.TICKET_ID, ticketId)
                .addParams(Global.EMPLOYEEID, employeeID)
                .addHeader(Global.ACCESS_TOKEN, accessToken)
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    public void onSuccess(String response, int id) {
                        ToastUtils.dismissLoadingToast();
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject body = object.optJSONObject("body");
                            if (body == null) {
                                return;
                            }
                            // optString returns "" when the key is missing, so the contains checks
                            // below still run and match nothing.
                            String serviceType = body.optString("serviceType");
                            String ticketStatus = body.optString("ticketStatus");

                            Intent intent = new Intent();

                            String role = ShareUtils.getString(getActivity(), Global.ROLE, null);
                            // Role "1001" and users whose "ismanager" flag is "1" both go to
                            // AssignOrderActivity whatever the service type.
                            if (role != null && role.equals("1001")) {
                                intent = new Intent(getActivity(), AssignOrderActivity.class);
                            } else {
                                String ismanager = ShareUtils.getString(getActivity(), "ismanager", null);
                                if (ismanager != null && ismanager.equals("1")) {
                                    intent = new Intent(getActivity(), AssignOrderActivity.class);//工程师管家
                                } else {
                                    //工程师
                                    if (serviceType.contains("安装")) {
                                        // Tests run in order and the first match wins; a service
                                        // type containing both 售前 and 培训 goes to ShouQianActivity
                                        // because 售前 is tested first.
                                        intent = new Intent(getActivity(), AnZhuangActivity.class);
                                    } else if (serviceType.contains("故障")) {
                                        intent = new Intent(getActivity(), AnZhuangActivity.class);
                                    } else if (serviceType.contains("设备")) {
                                        intent = new Intent(getActivity(), AnZhuangActivity.class);
                                    } else if (serviceType.contains("售前")) {
                                        intent = new Intent(getActivity(), ShouQianActivity.class);
                                    } else if (serviceType.contains("远程")) {
                                        intent = new Intent(getActivity(), ShouQianActivity.class);
                                    } else if (serviceType.contains("培训")) {
                                        intent = new Intent(getActivity(), PeiXunActivity.class);
                                    } else if (serviceType.contains("其它") || serviceType.contains("其他")) {
                                        intent = new Intent(getActivity(), AnZhuangActivity.class);
                                    }
                                }
                            }

                            // A bare Intent() has no component, so a service type that matched no
                            // branch ends here without starting anything.
                            if (intent.getComponent() == null) {
                                return;
                            }
                            intent.putExtra(Global.TICKET_ID, ticketId);
                            intent.putExtra("status", ticketStatus);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), getActivity());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // onResponse forwards to onSuccess, so the parsing and navigation logic
                        // sits in one place.
                        onSuccess(response, id);
                    }
                });
    }

}
