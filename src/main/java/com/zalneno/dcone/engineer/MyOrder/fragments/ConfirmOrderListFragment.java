/*
 * Shows a paged list of orders fetched from the server's /ticket/my endpoint with tab 4, and lets
 * the user act on each row according to its ticket status. Pull-down, onResume and onViewCreated
 * load page 0, and pull-up increments pageIndex to load the next page. Page 0 replaces the shared
 * orders list and builds a new OrderListAdapter2, later pages are appended to that list, and both
 * paths strip duplicates. Row taps arrive through onItemAction, which either confirms the order
 * with a JSON POST and then reloads, or opens CreateOrderNewActivity with extras chosen from the
 * ticket status and service name.
 */
package com.zalneno.dcone.engineer.MyOrder.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.zalneno.dcone.engineer.Bean.MyOrderBean4;
import com.zalneno.dcone.engineer.Bean.MyOrderBean5;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.MyOrder.OrderThree.CreateOrderNewActivity;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.adapter.OrderListAdapter2;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.utils.DialogUtils;
import com.zalneno.dcone.engineer.utils.LogUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import okhttp3.MediaType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderListFragment extends Fragment implements OrderListAdapter2.OnItemActionListener {
    private ListView listView;

    private RefreshLayout refreshLayout;
    /**
     * Same list object handed to the adapter in setupAdapter; later pages are appended to it in
     * place before notifyDataSetChanged, and page 0 swaps in a new list together with a new
     * adapter.
     */
    private List<MyOrderBean4> orders;// 订单
    /**
     * Zero-based page sent as PAGE_INDEX; a failed load-more steps it back so the same page is
     * requested again on the next pull-up.
     */
    private int pageIndex = 0; // 查询当前页数
    private int pageSize = 9; // 查询单页订单数
    private Activity activity;
    private OrderListAdapter2 adapter;
    /**
     * Sent as TAB_NAME to select which group of orders the server returns.
     */
    private int tabType = 4;
    private String accessToken;
    private LinearLayout toastLayout;
    /**
     * Read in onCreateView; the value "2001" shows frameLayout and stops loadOrders from touching
     * the empty image or the no-more-data toast.
     */
    private String role;
    private FrameLayout frameLayout;
    private ImageView emptyImage;



    public static ConfirmOrderListFragment newInstance(){
        return new ConfirmOrderListFragment();
    }


    private void setupRefreshListeners(){
        /**
         * 下拉刷新
         */
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset before loading so the response path replaces the list instead of
                // appending.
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

    /**
     * Posts a JSON body holding the row's ticket id and isConfirmOrder "1", with the access token
     * in a header. On a success result it calls loadOrders with the current pageIndex, and on any
     * other result it shows the server message.
     */
    private void confirmOrder(int position) {
        Map<String, String> params = new HashMap<>();
        params.put(Global.TICKET_ID, orders.get(position).getTicketId());
        params.put("isConfirmOrder", "1");
        JSONObject jsonObjectFull = new JSONObject(params);
        com.zhy.http.okhttp.OkHttpUtils.postString().url(Global.SERVER_URL + "/server/ticket/confirmOrder").content(jsonObjectFull.toString()).mediaType(MediaType.parse("application/json")).addHeader(Global.ACCESS_TOKEN, accessToken).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            public void handleResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    // 如果result=success
                    if (json.optString(Global.RESULT).equals(Global.SUCCESS)) {
                        loadOrders();
                    } else {
                        if(json.optString(Global.MESSAGE) != null){
                            // optString returns an empty string rather than null for a missing
                            // key, so this toast runs even when no message came back.
                            ToastUtils.set(getActivity(),  json.optString(Global.MESSAGE)  );
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(okhttp3.Call request, Exception e, int id) {
                // Uses the activity field set in onViewCreated rather than getActivity().
                AllApplication.handleRequestError(e.getMessage(), activity);
            }

            @Override
            public void onResponse(String response, int id) {
                // OkHttpUtils calls onResponse; the parsing lives in the plain handleResponse
                // method of this anonymous callback.
                handleResponse(response, id);

            }
        });
    }

    private void setupAdapter(){
        // Passes this fragment as the action listener, so row buttons come back through
        // onItemAction.
        adapter = new OrderListAdapter2(orders, getActivity(), this);
        listView.setAdapter(adapter);
    }

    private void finishRefresh(){
        // Ends the load-more animation only when one is running, while finishRefresh is always
        // called, so both kinds of request can share this method.
        if (refreshLayout.isLoading())
            refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onItemAction(final int position) {
        final MyOrderBean4 bean = orders.get(position);
        final String serviceName = bean.getServiceName();

        // Saves the tapped row's status under a shared key before branching, so it is stored even
        // for statuses that match no case.
        ShareUtils.setString(getActivity(), Global.ORDERTHREEISREFRESHthree,orders.get(position).getTicketStatus());
        // Only the three exact status strings below have actions; any other status leaves the tap
        // with no visible effect.
        switch (orders.get(position).getTicketStatus()){
            case "工程师确认协议中":

                // Nothing is sent until the user picks the confirm button, which then posts the
                // confirmation for this position.
                DialogUtils.setAlertDialog(getActivity(),  "温馨提示", "同意客户生成的订单，确认此订单？", "取消", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "确认", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        confirmOrder(position);

                    }
                });

                break;
            case "工程师生成协议中":
                Intent intent = new Intent(getActivity(), CreateOrderNewActivity.class);
                intent.putExtra("bean",bean);
                intent.putExtra("threeFragment","out");



                // 按服务名称选择 zongbiaoqian 标签
                if(serviceName.contains("安装") || serviceName.contains("故障") ||serviceName.contains("巡检"))
                {
                    // Only the first matching keyword group sets the extra, so a name containing
                    // both "安装" and "培训" gets "anzhuang"; a name matching none sets no
                    // zongbiaoqian extra at all.
                    intent.putExtra("zongbiaoqian","anzhuang");
                }
                else if(serviceName.contains("售前") || serviceName.contains("远程"))
                {
                    intent.putExtra("zongbiaoqian","shouqian");
                }
                else if( serviceName.contains("培训") )
                {
                    intent.putExtra("zongbiaoqian","peixun");

                }
                else if(serviceName.contains("其它") || serviceName.contains("其他"))
                {
                    intent.putExtra("zongbiaoqian","qita");

                }

                // "false" here and "true" in the customer-confirmation case are the only
                // differences from that branch, apart from the request code.
                intent.putExtra("IsOrNotCreateOrderAgain","false");
                intent.putExtra(Global.TICKET_ID,bean.getTicketId());

                // Request code 10 tells this case's result apart from the customer-confirmation
                // case, which uses 16.
                startActivityForResult(intent, 10);
                break;

            case "客户确认协议中":
                intent = new Intent(getActivity(), CreateOrderNewActivity.class);
                intent.putExtra("bean",bean);
                intent.putExtra("threeFragment","out");


                // Same keyword order and first-match rule as the engineer-generation case above.
                if(serviceName.contains("安装") || serviceName.contains("故障") ||serviceName.contains("巡检"))
                {
                    intent.putExtra("zongbiaoqian","anzhuang");
                }
                else if(serviceName.contains("售前") || serviceName.contains("远程"))
                {
                    intent.putExtra("zongbiaoqian","shouqian");
                }
                else if( serviceName.contains("培训") )
                {
                    intent.putExtra("zongbiaoqian","peixun");

                }
                else if(serviceName.contains("其它") || serviceName.contains("其他"))
                {
                    intent.putExtra("zongbiaoqian","qita");

                }
                intent.putExtra("IsOrNotCreateOrderAgain","true");
                intent.putExtra(Global.TICKET_ID,bean.getTicketId());

                // Request code 16 marks a result coming back from this branch.
                startActivityForResult(intent, 16);
                break;

        }

    }
    /*List移除重复数据*/
    public void removeDuplicates(List list){

        // Keeps the first occurrence of each element, comparing with equals. For [A,B,A,C,B]: i=0
        // removes the A at index 2, giving [A,B,C,B]; i=1 removes the trailing B, giving [A,B,C].
        if (list != null) {
            for (int i = 0; i < list.size() - 1; i++) {
                // Walking j downward means a removal only shifts indices that were already
                // checked, so no element is skipped.
                for (int j = list.size() - 1; j > i; j--) {
                    if (list.get(j).equals(list.get(i))) {
                        list.remove(j);
                    }
                }
            }
        }
    }
    protected void loadOrders() {

        // The token is read again on every call, so a newly saved login is picked up without
        // recreating the fragment.
        accessToken = ShareUtils.getString(getActivity(), Global.ACCESS_TOKEN, null);

        // With no token nothing is requested and the list is left as it was.
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        com.zhy.http.okhttp.OkHttpUtils.get()
                .url(Global.SERVER_URL + "/ticket/my")
                .addParams(Global.PAGE_INDEX, pageIndex + "")
                .addParams(Global.PAGE_SIZE, pageSize + "")
                .addParams(Global.TAB_NAME, tabType + "")
                .addHeader(Global.ACCESS_TOKEN, accessToken)
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    public void handleResponse(String response, int id) {
                        // Runs before parsing so the pull animation stops on every response,
                        // whether or not it parses.
                        finishRefresh();
                        MyOrderBean5 myOrderBean;
                        try {
                            // A body that is not valid JSON is treated the same as a missing
                            // result below.
                            myOrderBean = new com.google.gson.Gson().fromJson(response, MyOrderBean5.class);
                        } catch (com.google.gson.JsonParseException e) {
                            myOrderBean = null;
                        }
                        if (myOrderBean == null || myOrderBean.getResult() == null) {
                            // Undoes the load-more increment; for example pageIndex 2 falls back
                            // to 1, so the next pull-up asks for page 2 again.
                            if (pageIndex > 0) pageIndex--;
                            return;
                        }

                        if (myOrderBean.getResult().equals(Global.SUCCESS)) {
                            if (pageIndex == 0){
                                // A null body becomes an empty list, so the size checks below and
                                // the new adapter never see null.
                                orders = myOrderBean.getBody() != null ? myOrderBean.getBody() : new java.util.ArrayList<MyOrderBean4>();
                                removeDuplicates(orders);
                                LogUtils.MyLogE("=========list的长度=="+orders.size());
                                setupAdapter();

                            } else {
                                if (myOrderBean.getBody() != null){
                                    // Appends into the list object the adapter already holds, then
                                    // removes any rows the new page repeats.
                                    orders.addAll(myOrderBean.getBody());
                                    removeDuplicates(orders);
                                }
                                // Assumes the adapter was created by an earlier page-0 load.
                                adapter.notifyDataSetChanged();
                            }

                            if (role != null && role.equals("2001")) {
                                // 角色为 2001 时不更新提示和空视图
                            } else {
                                // The no-more-data toast needs an empty page, Global.ORDER_KIND
                                // equal to 2, and a load-more in progress, so an empty pull-down
                                // or first load shows no toast.
                                if ((myOrderBean.getBody() == null || myOrderBean.getBody().size() <= 0) && Global.ORDER_KIND == 2) {

                                    if (refreshLayout.isLoading())
                                        ToastUtils.showDialogToast(getActivity(), R.string.no_more_data);
                                }

                                // The empty image depends on the whole accumulated list, not on
                                // this page alone.
                                if (orders != null && orders.size() > 0) {
                                    emptyImage.setVisibility(View.GONE);
                                } else {
                                    emptyImage.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A non-success result rolls back the page just like a parse failure,
                            // and also shows the server message.
                            if (pageIndex > 0) pageIndex--;
                            ToastUtils.set(getActivity(), myOrderBean.getMessage());
                        }

                    }

                    @Override
                    public void onError(okhttp3.Call request, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);
                        // Steps the page back before finishRefresh, so a retry by pull-up asks for
                        // the same page.
                        if (pageIndex > 0) pageIndex--;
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
        // Read before the view exists so onViewCreated can choose frameLayout's visibility from
        // it.
        role = ShareUtils.getString(getActivity(), Global.ROLE, null);
        return View.inflate(getActivity(), R.layout.myorderfragment, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning to this screen always reloads from the first page.
        pageIndex = 0;
        loadOrders();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = view.findViewById(R.id.order_fragment_all_ptr);
        toastLayout = view.findViewById(R.id.fragment_all_toast);
        listView = view.findViewById(R.id.order_fragment_all_lv);
        emptyImage = view.findViewById(R.id.myorderfragment_emptyiv);
        setupRefreshListeners();

        frameLayout = view.findViewById(R.id.myorderfragment_framelayout);
        // Only role "2001" shows frameLayout; a null role hides it.
        if (role != null && role.equals("2001")) {
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            frameLayout.setVisibility(View.GONE);
        }

        // Assigned before loadOrders so the error callback has an activity to report through.
        activity = getActivity();
        loadOrders();
    }
}
