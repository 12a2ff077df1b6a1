/*
 * Shows a paged list from the enterprise invoice-list endpoint with statusType 1, using
 * pull-to-refresh and load-more. onResume and pull-to-refresh reset pageIndex to 0 and reload,
 * while load-more increments it first. buildData sends the page index with a fixed page size of 9,
 * replaces the list on page 0 and appends to it on later pages. A failed request steps pageIndex
 * back so the same page is asked for again. Every response or error ends the refresh and load-more
 * animations.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalneno.dcone.engineer.Bean.mine.BilledBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.bill.adapter.BillingListAdapter;
import com.zalneno.dcone.engineer.base.BaseFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已开票的订单查询
 */

public class BilledFragment extends BaseFragment {
    private RecyclerView recycler;
    private RefreshLayout shswipe;
    private BillingListAdapter adapter;
    private List<BilledBean.BodyBean> datas;
    /**
     * Saved in onAttach; initView builds the adapter and layout manager from it, so it is expected
     * to be set by then.
     */
    private Context context;
    /**
     * The page number is zero-based; page 0 replaces the list and higher pages append to it.
     */
    private int pageIndex = 0;
    private RelativeLayout parchRv;

    @Override
    protected int setLayout() {
        return R.layout.fragment_customerbill;
    }

    /**
     * The fragment takes no arguments, so the bundle is empty.
     */
    public static BilledFragment newInstance() {
        Bundle args = new Bundle();
        BilledFragment fragment = new BilledFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected void initData() {

    }

    /**
     * Each time the fragment resumes it reloads from the first page, so changes made on other
     * screens show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 0;
        buildData();
    }

    @Override
    protected void initView() {
        recycler = (RecyclerView) byView(R.id.fragment_customerbill_recycler);
        shswipe = (RefreshLayout) byView(R.id.fragment_customerbill_swipe);
        parchRv = (RelativeLayout) byView(R.id.fragment_customerbill_nobill);
        adapter = new BillingListAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        shswipe.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 0;
                buildData();
            }
        });
        shswipe.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The index is raised before the request is sent, and the error path lowers it
                // again.
                pageIndex++;
                buildData();
            }
        });
    }
    private void buildData() {
        OkHttpUtils
                .get()
                .url(Global.SERVER_URL + "/server/invoice/waitEnterpriseDrawBillList")
                .addParams(Global.PAGE_INDEX, pageIndex + "")
                .addParams(Global.PAGE_SIZE, 9 + "")
                .addParams("statusType", "1")
                .addHeader(Global.ACCESS_TOKEN, mToken)
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(),activity);
                        // The guard keeps the index at 0 or above. For example, a failed load of
                        // page 2 sets it back to 1, so the next load-more asks for page 2 again.
                        if (pageIndex > 0) pageIndex--;
                        stopRefresh();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("==BilledFragment", response);
                        // The animations are stopped before parsing, so they end even when the
                        // JSON is malformed.
                        stopRefresh();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString(Global.RESULT);
                            if (result.equals(Global.SUCCESS)) {
                                Gson jsonMapper = new Gson();
                                BilledBean billingBean = jsonMapper.fromJson(response, BilledBean.class);
                                // For page 0 the list is rebuilt: a null body becomes an empty
                                // list, an empty list shows the no-bill view, and the adapter is
                                // given the new list and attached again.
                                if (pageIndex == 0) {
                                    if (datas != null) datas.clear();
                                    datas = billingBean.getBody();
                                    if (datas == null) datas = new ArrayList<>();
                                    if (datas.size() == 0) parchRv.setVisibility(View.VISIBLE);
                                    else parchRv.setVisibility(View.GONE);
                                    adapter.setItems(datas, "billed");
                                    recycler.setAdapter(adapter);
                                } else {
                                    // Later pages are appended to datas, the list last passed to
                                    // setItems, and the adapter is then notified; a null body adds
                                    // nothing.
                                    if (billingBean.getBody() != null) datas.addAll(billingBean.getBody());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void stopRefresh() {
        // finishLoadmore is called only while a load-more is running, but finishRefresh is always
        // called.
        if (shswipe.isLoading()) shswipe.finishLoadmore();
        shswipe.finishRefresh();
    }
}
