/*
 * Shows the user's orders for tab value 2 as a paged list, with pull-to-refresh and pull-up
 * load-more. The two gestures, onViewCreated and onResume all call loadOrders. loadOrders picks
 * the endpoint from the stored role, sends pageIndex, pageSize and tabIndex, and passes the JSON
 * reply to handleResponse. Page 0 replaces the list and builds a new adapter, later pages are
 * appended and deduplicated, and the empty-state image follows the list size. The pageIndex field
 * is the shared paging cursor: gestures move it before the request, and failed paths move it back.
 */
package com.zalneno.dcone.engineer.MyOrder.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalneno.dcone.engineer.Bean.MyOrderBean;
import com.zalneno.dcone.engineer.Bean.MyOrderBean2;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.adapter.OrderListAdapter;
import com.zalneno.dcone.engineer.utils.LogUtils;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AllOrdersFragment extends Fragment {

    /**
     * Zero-based page cursor. A pull-up raises it before the request so that a failure can step it
     * back: at page 2 a pull-up makes it 3, and a failed call returns it to 2 so the next pull-up
     * asks for page 3 again.
     */
    private int pageIndex = 0;
    private int pageSize = 9;
    /**
     * Sent as the TAB_NAME query parameter; this fragment always asks for tab 2.
     */
    private int tabIndex = 2;

    private ListView listView;
    private OrderListAdapter adapter;
    /**
     * The list currently shown; it is replaced on a page-0 load and extended on later pages.
     */
    private List<MyOrderBean> orders;

    private String accessToken;
    private LinearLayout toastLayout;

    private RefreshLayout refreshLayout;
    private ImageView emptyImage;
    private Activity activity;

    public static AllOrdersFragment newInstance() {
        return new AllOrdersFragment();
    }
    private void setupRefreshListeners(){
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            /**
             * 下拉刷新
             * @param refreshlayout
             */
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down always restarts from the first page, which makes handleResponse
                // replace the list rather than append to it.
                pageIndex=0;
                loadOrders();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            /**
             * 上啦加载更多
             * @param refreshlayout
             */
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request so that loadOrders asks for the next page; the error
                // paths decrement it again.
                pageIndex++;
                loadOrders();
            }
        });
    }
    private void setupAdapter(){
        adapter = new OrderListAdapter(orders,getActivity());
        listView.setAdapter(adapter);

    }
    /**
     * Stops whichever indicator is active: finishLoadmore only when a load-more is in progress,
     * and finishRefresh in every case.
     */
    private void finishRefresh(){
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
        refreshLayout.finishRefresh();

    }
    /**
     * Removes later copies of any element and keeps the first occurrence, using equals, so a
     * duplicate is whatever the element class treats as equal. The inner loop walks from the end
     * down to i+1, so a removal never shifts an index still to be visited. Example: [A,B,A,C,B] at
     * i=0 drops the A at index 2, giving [A,B,C,B]; at i=1 it drops the trailing B, giving
     * [A,B,C]. Null, empty and one-element lists skip the loops.
     */
    public void removeDuplicates(List list) {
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
    /**
     * 分页获取订单数据
     */
    protected void loadOrders() {
        // Without a network no request is made; the else branch shows an error, undoes the page
        // step and stops the indicators.
        if(NetUtils.isOpenNetwork(getActivity())){
            // The token is read fresh on each call, and nothing is sent when it is empty.
            accessToken = ShareUtils.getString(getActivity(), Global.ACCESS_TOKEN, null);
            if(!TextUtils.isEmpty(accessToken)){
                String url = null;
                String role = ShareUtils.getString(getActivity(), Global.ROLE, null);
                // The stored role picks the endpoint: "2001" gets the enterprise list, and any
                // other role, or none, gets the personal list.
                if(role!=null&&role.equals("2001")){
                    url = Global.SERVER_URL + "/ticket/enterprise/secondTicketList";
                }else{
                    url = Global.SERVER_URL + "/ticket/my";
                }
                com.zhy.http.okhttp.OkHttpUtils.get()
                        .url(url)
                        .addParams(Global.PAGE_INDEX,pageIndex+"")
                        .addParams(Global.PAGE_SIZE,pageSize + "")
                        .addParams(Global.TAB_NAME,tabIndex+"")
                        .addHeader(Global.ACCESS_TOKEN, accessToken)
                        .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                        .build()
                        .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                            @Override
                            public void onError(okhttp3.Call request, Exception e, int id) {
                                // Reports through the activity cached in onViewCreated, then
                                // undoes the page step so the next load-more retries the same
                                // page.
                                AllApplication.handleRequestError(e.getMessage(),activity);
                                if(pageIndex>0){
                                    pageIndex--;
                                }
                                finishRefresh();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                handleResponse(response,id);
                            }

                            public void handleResponse(String response, int id) {
                                // The indicators are stopped first, so every outcome, even an
                                // unparseable body, ends the spinner.
                                finishRefresh();
                                LogUtils.MyLogE("=====success订单五页面====" + response);
                                com.google.gson.Gson jsonMapper = new com.google.gson.Gson();
                                MyOrderBean2 orderBean;
                                // Malformed JSON becomes null and is handled like a reply without
                                // a result.
                                try{
                                    orderBean = jsonMapper.fromJson(response, MyOrderBean2.class);
                                }catch(com.google.gson.JsonParseException e){
                                    orderBean = null;
                                }
                                // No usable result: the page step is rolled back and the list
                                // stays unchanged, with no message shown.
                                if(orderBean==null||orderBean.getResult()==null){
                                    if(pageIndex>0){
                                        pageIndex--;
                                    }
                                    return;
                                }
                                if(orderBean.getResult().equals(Global.SUCCESS)){
                                    // Page 0 replaces the data. The old list is emptied, the field
                                    // is pointed at the new body (or a new empty list if the body
                                    // is absent), duplicates are removed and a fresh adapter is
                                    // attached.
                                    if(pageIndex==0){
                                        if(orders!=null&&orders.size()>0){
                                            orders.clear();
                                        }
                                        orders = orderBean.getBody();
                                        if(orders==null){
                                            orders = new ArrayList<MyOrderBean>();
                                        }
                                        removeDuplicates(orders);
                                        setupAdapter();
                                    }else{
                                        // Later pages are appended and deduplicated across the
                                        // whole list, then the adapter built on page 0 is
                                        // notified, so this branch needs an earlier page-0
                                        // success.
                                        if(orderBean.getBody()!=null){
                                            orders.addAll(orderBean.getBody());
                                            removeDuplicates(orders);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                    // The no-more-data toast appears only when the page came back
                                    // empty, Global.ORDER_KIND is 4 and a load-more is still
                                    // marked in progress.
                                    if((orderBean.getBody() == null || orderBean.getBody().size() <= 0 )&& Global.ORDER_KIND == 4){
                                        if(refreshLayout.isLoading()){
                                            ToastUtils.showDialogToast(getActivity(),R.string.no_more_data);
                                        }
                                    }
                                    /**
                                     * 没有数据时显示空白图片
                                     */
                                    if(orders!=null&&orders.size()>0){
                                        emptyImage.setVisibility(View.GONE);
                                    }else{
                                        emptyImage.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    // A non-success result undoes the page step and shows the
                                    // returned message.
                                    if(pageIndex>0){
                                        pageIndex--;
                                    }
                                    ToastUtils.set(getActivity(),orderBean.getMessage());
                                }
                            }
                        });
            }

        }else{
            ToastUtils.showDialogToast(getActivity(), R.string.net_error);
            if(pageIndex>0){
                pageIndex--;
            }
            finishRefresh();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.myorderfragment,null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from page 0, so returning to the screen reloads the first page.
        pageIndex = 0;
        loadOrders();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the listeners and the first load, because loadOrders and its
        // callbacks use refreshLayout, listView and emptyImage. onViewCreated runs before
        // onResume, so these views are set by the time onResume reloads.
        refreshLayout = view.findViewById(R.id.order_fragment_all_ptr);
        toastLayout = view.findViewById(R.id.fragment_all_toast);
        listView = view.findViewById(R.id.order_fragment_all_lv);
        emptyImage = view.findViewById(R.id.myorderfragment_emptyiv);
        activity = getActivity();
        setupRefreshListeners();
        loadOrders();
    }
}
