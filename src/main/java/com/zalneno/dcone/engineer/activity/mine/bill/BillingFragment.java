/*
 * Lists invoices waiting to be billed in a paged RecyclerView with pull-to-refresh and load-more.
 * Every load goes through buildData, which sends a GET with the current pageIndex, a page size of
 * 9 and statusType 2, signed with the stored access token. Pull-to-refresh and onResume reset
 * pageIndex to 0, so the reply replaces the list. Load-more increments it, so the reply is
 * appended. The listeners and the response callback share pageIndex, datas and the adapter, and
 * stopRefresh ends whichever indicator is running once a reply arrives.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalneno.dcone.engineer.Bean.mine.BilledBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.bill.adapter.BillingListAdapter;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.base.BaseFragment;
import com.zalneno.dcone.engineer.utils.ShareUtils;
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
 *待开票
 */

public class BillingFragment extends BaseFragment {


    private RecyclerView recycler;
    private RefreshLayout shswipe;
    private BillingListAdapter adapter;
    /**
     * Zero-based page counter: 0 means the next reply replaces datas, and anything higher means it
     * is appended. Load-more raises it before the request and onError lowers it again. For
     * example, a failed page 2 leaves it at 1, so the next load-more asks for page 2 again.
     */
    private int pageIndex=0;
    private RelativeLayout parchRv;
    /**
     * Rows bound to the adapter: reassigned on page 0 and extended in place on later pages.
     */
    private List<BilledBean.BodyBean> datas;
    private String mToken;
    /**
     * Host context stored in onAttach, so initView relies on onAttach having run first for the
     * layout manager, adapter and token lookup.
     */
    private Context context;

    private void buildData()
    {
        // With no stored token nothing is requested and the list keeps what it already shows.
        if(!TextUtils.isEmpty(mToken)){
            OkHttpUtils
                    .get()
                    .url(Global.SERVER_URL + "/server/invoice/waitEnterpriseDrawBillList")
                    .addParams(Global.PAGE_INDEX,pageIndex+"")
                    .addParams(Global.PAGE_SIZE,9+"")
                    .addParams("statusType","2")
                    .addHeader(Global.ACCESS_TOKEN,mToken)
                    .addHeader(Global.CONTENT_TYPE,Global.APPLICATION_JSON)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                           // Undo the load-more increment so the same page is asked for next time;
                           // at page 0 the counter is left at 0.
                           if (pageIndex > 0) pageIndex--;
                           stopRefresh();
                           AllApplication.handleRequestError(e.getMessage(),activity);

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("==BillingFragment",response);
                            try {
                                JSONObject json=new JSONObject(response);
                                String result = json.optString(Global.RESULT);
                                // Indicators stop once the reply parses as JSON, before the result
                                // check, so a non-success reply also ends them; a JSONException
                                // thrown by the constructor skips this line.
                                stopRefresh();
                                if(result.equals(Global.SUCCESS)) {
                                    Gson mapper=new Gson();
                                    BilledBean filleds = mapper.fromJson(response, BilledBean.class);
                                    // Page 0: take the new body as the list, use an empty list
                                    // when body is null, and show the empty-state view only when
                                    // there are no rows.
                                    if(pageIndex==0) {
                                        if(datas!=null)datas.clear();
                                        datas=filleds.getBody();
                                        if(datas==null) datas=new ArrayList<>();
                                        if(datas.size()==0)
                                            parchRv.setVisibility(View.VISIBLE);
                                        else
                                            parchRv.setVisibility(View.GONE);
                                        adapter.setItems(datas,"billing");
                                        // Setting the adapter again after setItems makes the
                                        // RecyclerView lay out all rows afresh from the new list.
                                        recycler.setAdapter(adapter);
                                    }
                                    else
                                    {
                                        // Later pages append to datas; a null body adds nothing,
                                        // but the adapter is still notified.
                                        if(filleds.getBody()!=null)
                                            datas.addAll(filleds.getBody());
                                        adapter.notifyDataSetChanged();
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }
    }





    /**
     * Factory with an empty arguments bundle; the fragment reads no arguments.
     */
    public static BillingFragment newInstance()
    {
        Bundle bd=new Bundle();
        BillingFragment bf=new BillingFragment();
        bf.setArguments(bd);
        return bf;
    }
    @Override
    protected int setLayout() {
        return R.layout.fragment_customerbill;
    }

    /**
     * Binds the views and wires both refresh listeners. The token is read once here, so every
     * later buildData call uses this value.
     */
    @Override
    protected void initView() {
        recycler = (RecyclerView) byView(R.id.fragment_customerbill_recycler);
        shswipe = (RefreshLayout) byView(R.id.fragment_customerbill_swipe);
        parchRv = (RelativeLayout) byView(R.id.fragment_customerbill_nobill);
        // Vertical list in normal order, built on the context stored by onAttach.
        LinearLayoutManager llm=new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL,false);
        recycler.setLayoutManager(llm);
        adapter = new BillingListAdapter(context);
        mToken = ShareUtils.getString(context, Global.ACCESS_TOKEN, null);
        //刷新
        shswipe.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 0;
                buildData();

            }
        });
        //加载
        shswipe.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                pageIndex = pageIndex + 1;
                buildData();

            }
        });
    }

    @Override
    protected void initData() {

    }
    /**
     * Calls finishLoadmore only while a load-more is running, and always calls finishRefresh, so
     * it can follow either kind of request.
     */
    private void stopRefresh()
    {
        if (shswipe.isLoading()) {
            shswipe.finishLoadmore();
        }
        shswipe.finishRefresh();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    /**
     * Each resume reloads the first page, so returning to the fragment replaces the list with
     * fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 0;
        buildData();

    }
}
