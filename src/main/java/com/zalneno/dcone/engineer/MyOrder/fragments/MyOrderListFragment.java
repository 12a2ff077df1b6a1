/*
 * Shows a paged list of orders from the server's /ticket/my endpoint with tab 3, using
 * OrderListAdapter with no row actions. Pull-down and onResume reset pageIndex to 0 and reload,
 * and pull-up increments it to fetch the next page. A page-0 response replaces the orders list and
 * builds a new adapter, while later pages are appended and de-duplicated in place. The first load
 * from onViewCreated runs only when NetUtils reports an open network, and otherwise a network
 * toast is shown.
 */
package com.zalneno.dcone.engineer.MyOrder.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalneno.dcone.engineer.Bean.MyOrderBean;
import com.zalneno.dcone.engineer.Bean.MyOrderBean2;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.adapter.OrderListAdapter;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListFragment extends Fragment {

    private ListView listView;
    private RefreshLayout refreshLayout;
    /**
     * Same list object handed to the adapter in setupAdapter; later pages are appended to it in
     * place before notifyDataSetChanged.
     */
    private List<MyOrderBean> orders;// 订单
    /**
     * Zero-based page sent as PAGE_INDEX; failures step it back so the same page is requested
     * again on the next pull-up.
     */
    private int pageIndex = 0; // 查询当前页数
    private int pageSize = 9; // 查询单页订单数
    private Activity activity;
    private OrderListAdapter adapter;
    /**
     * Sent as TAB_NAME to choose which group of orders the server returns.
     */
    private int tabType = 3;
    private String accessToken;
    private LinearLayout toastLayout;
    private String role;
    private FrameLayout frameLayout;

    private ImageView emptyImage;

    public static MyOrderListFragment newInstance(){
        return new MyOrderListFragment();
    }


    private void setupRefreshListeners(){
        /**
         * 下拉刷新
         */
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 0;
                loadOrders();
            }
        });
        /**
         * 上拉加载
         */
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request; loadOrders undoes this on error or on a bad
                // response.
                pageIndex++;
                loadOrders();
            }
        });
    }

    private void setupAdapter(){
        adapter = new OrderListAdapter(orders, getActivity());
        listView.setAdapter(adapter);
    }

    private void finishRefresh(){

        // Ends the load-more animation only when one is running, while finishRefresh is always
        // called, so both request types can share this method.
        if (refreshLayout.isLoading())
            refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
    }

    /*List移除重复数据*/
    public void removeDuplicates(List list){

        // Keeps the first occurrence of each element by equals. For [A,B,A]: i=0 walks j from 2
        // down, removes the A at index 2, and leaves [A,B].
        if (list != null) {
            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = list.size() - 1; j > i; j--) {
                    if (list.get(j).equals(list.get(i))) {
                        list.remove(j);
                    }
                }
            }
        }
    }

    protected void loadOrders() {

        accessToken = ShareUtils.getString(getActivity(), Global.ACCESS_TOKEN, null);

        // With no stored token nothing is requested and the current list stays on screen.
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }

        com.zhy.http.okhttp.OkHttpUtils.get()
                .url(Global.SERVER_URL + "/ticket/my")
                .addParams(Global.PAGE_INDEX, pageIndex + "")
                .addParams(Global.PAGE_SIZE, pageSize + "")
                .addParams(Global.TAB_NAME, tabType + "")
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .addHeader(Global.ACCESS_TOKEN, accessToken)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    public void handleResponse(String response, int id) {
                        // Called before parsing so the pull animation stops whatever the response
                        // holds.
                        finishRefresh();
                        MyOrderBean2 myOrderBean2;
                        try {
                            myOrderBean2 = new com.google.gson.Gson().fromJson(response, MyOrderBean2.class);
                        } catch (com.google.gson.JsonParseException e) {
                            myOrderBean2 = null;
                        }
                        if (myOrderBean2 == null || myOrderBean2.getResult() == null) {
                            // Undoes the load-more increment, so a failed page 3 drops back to 2
                            // and the next pull-up asks for page 3 again.
                            if (pageIndex > 0)
                                pageIndex--;
                            return;
                        }
                        if (myOrderBean2.getResult().equals(Global.SUCCESS)) {
                            if (pageIndex == 0) {

                                // Empties the previous list object, the one the old adapter was
                                // built on, before a new list and adapter replace it.
                                if (orders != null) {
                                    if (orders.size() > 0) {
                                        orders.clear();
                                    }
                                }

                                // Unlike the appended pages, the first page is not run through
                                // removeDuplicates.
                                orders = myOrderBean2.getBody() != null ? myOrderBean2.getBody() : new ArrayList<MyOrderBean>();
                                setupAdapter();
                            } else {
                                if (myOrderBean2.getBody() != null) {
                                    // Appends into the list the adapter already holds, then drops
                                    // rows the new page repeats.
                                    orders.addAll(myOrderBean2.getBody());
                                    removeDuplicates(orders);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            if (role != null && role.equals("2001")) {
                                // 角色为 2001 时不更新提示和空视图
                            } else {
                                // The no-more-data toast needs an empty page, Global.ORDER_KIND
                                // equal to 1, and a load-more in progress.
                                if ((myOrderBean2.getBody() == null || myOrderBean2.getBody().size() <= 0) && Global.ORDER_KIND == 1) {

                                    if (refreshLayout.isLoading())
                                        ToastUtils.showDialogToast(getActivity(), R.string.no_more_data);

                                }

                                // Visibility is decided by the whole accumulated list, not by the
                                // page just received.
                                if (orders != null && orders.size() > 0) {
                                    emptyImage.setVisibility(View.GONE);
                                } else {
                                    emptyImage.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            if (pageIndex > 0)
                                pageIndex--;
                            ToastUtils.set(getActivity(), myOrderBean2.getMessage());
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call request, Exception e, int id) {
                        // Steps the page back before reporting the error, so a later pull-up
                        // retries the same page.
                        if (pageIndex > 0)
                            pageIndex--;
                        AllApplication.handleRequestError(e.getMessage(), activity);
                        finishRefresh();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);

                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        role = ShareUtils.getString(getActivity(), Global.ROLE, null);
        return View.inflate(getActivity(), R.layout.myorderfragment, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen reloads from page 0, with no network check, unlike the first
        // load in onViewCreated.
        pageIndex = 0;
        loadOrders();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assigned first so the error callback can report through it.
        activity = getActivity();
        refreshLayout = view.findViewById(R.id.order_fragment_all_ptr);
        listView = view.findViewById(R.id.order_fragment_all_lv);
        toastLayout = view.findViewById(R.id.fragment_all_toast);
        emptyImage = view.findViewById(R.id.myorderfragment_emptyiv);

        setupRefreshListeners();

        frameLayout = view.findViewById(R.id.myorderfragment_framelayout);
        if (role != null && role.equals("2001")) {
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            frameLayout.setVisibility(View.GONE);
        }

        // Only this first load is gated on the network; the refresh listeners and onResume call
        // loadOrders directly.
        Boolean network = NetUtils.isOpenNetwork(getActivity());
        if (network) {
            loadOrders();
        } else {
            ToastUtils.showToastNet(getActivity());
        }

    }



}
