/*
 * Shows a paged list of invoices waiting to be issued. It works the same way as the issued list:
 * onResume and pull-to-refresh reload page 0, and load-more requests the next page. The response
 * callback replaces or extends the shared list depending on pageIndex. The endpoint is fixed
 * inside buildData instead of being passed through the arguments. On error, the page rollback
 * happens only when a load-more was in progress.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalneno.dcone.engineer.Bean.mine.MynoBillBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.bill.adapter.NoBillAdapter;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.base.BaseFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function ：------我的发票未开具
 */

public class MynoBillFragment extends BaseFragment {

    /**
     * Zero-based page number. The value 0 makes a response replace the list instead of extending
     * it.
     */
    private int pageIndex=0;
    private SmartRefreshLayout shswipe;
    private NoBillAdapter adapter;
    private RecyclerView recycler;
    /**
     * The list owned by the adapter. Later pages append into this same instance.
     */
    private List<MynoBillBean.BodyBean> datas;
    /**
     * Placeholder shown when the first page has no entries.
     */
    private RelativeLayout perchRv;

    public static MynoBillFragment newInstance() {

        // The arguments bundle carries nothing. buildData builds the URL itself.
        Bundle args = new Bundle();

        MynoBillFragment fragment = new MynoBillFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int setLayout() {
        // Shares its layout with the issued list, so the view ids below match.
        return R.layout.fragment_mybill;
    }

    @Override
    protected void initView() {
        recycler= (RecyclerView) byView(R.id.fragment_mybill_recycler);
        shswipe= (SmartRefreshLayout) byView(R.id.fragment_mybill_shswipe);
        perchRv= (RelativeLayout) byView(R.id.fragment_mybill_nobill);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(linearLayoutManager);
        //发票列表的适配器
        adapter=new NoBillAdapter(context);
        shswipe.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts from the first page.
                pageIndex=0;
                buildData();
            }
        });

        shswipe.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The index is raised before the request, and the error path may lower it.
                pageIndex++;
                buildData();

            }
        });
    }

    /**
     * Ends load-more only while it is running, then always ends refresh. Both callbacks call it.
     */
    private void stopRefresh(){
        if(shswipe.isLoading()){
            shswipe.finishLoadmore();
        }
        shswipe.finishRefresh();
    }
    private void buildData(){
        // Each request asks for a page of nine at the current pageIndex.
        OkHttpUtils.get()
                .url(Global.SERVER_URL + "/server/invoice/allEnterpriseWaitDrawBill")
                .addParams(Global.PAGE_INDEX, pageIndex + "")
                .addParams(Global.PAGE_SIZE, "9")
                .addParams("statusType", "0")
                .addHeader(Global.ACCESS_TOKEN, mToken)
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int state) {
                AllApplication.handleRequestError(e.getMessage(), activity);
                // The index is rolled back only when the failure came from a load-more. For
                // example, a failed load-more of page 3 returns pageIndex to 2, while a failed
                // refresh leaves it at 0. The check must come before stopRefresh, because
                // stopRefresh ends the loading state it reads.
                if(shswipe.isLoading() && pageIndex>0){
                    pageIndex--;
                }
                stopRefresh();
            }

            @Override
            public void onResponse(String response, int state) {
                Log.d("==MynoBillFragment",response);
                // Indicators stop before parsing, so a malformed body still ends them.
                stopRefresh();
                try {
                    JSONObject object = new JSONObject(response);
                    // A missing result field gives "", so the comparison cannot throw.
                    String result = object.optString(Global.RESULT);

                    if(result.equals(Global.SUCCESS)){
                        MynoBillBean myBilledBean = new Gson().fromJson(response,MynoBillBean.class);

                        if(pageIndex==0){
                            if (datas != null) {
                                // Empties the previous list, which the adapter still holds, before
                                // the reference is replaced.
                                datas.clear();
                            }
                            datas= myBilledBean.getBody();
                            // A null body becomes an empty list, which shows the placeholder and
                            // gives later pages something to append to.
                            if(datas==null) datas=new ArrayList<>();
                            if(datas.size()==0){
                                perchRv.setVisibility(View.VISIBLE);
                            }else{
                                perchRv.setVisibility(View.GONE);
                            }
                            adapter.setBillList(datas);
                            recycler.setAdapter(adapter);
                        }else{
                            if(myBilledBean.getBody()!=null) {
                                // A null body on a later page adds nothing, but the adapter is
                                // still notified.
                                datas.addAll(myBilledBean.getBody());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        //每次显示时刷新界面的数据
        pageIndex=0;
        // The list is reloaded from page 0 each time the fragment resumes, so it reflects changes
        // made on other screens.
        buildData();
    }
}
