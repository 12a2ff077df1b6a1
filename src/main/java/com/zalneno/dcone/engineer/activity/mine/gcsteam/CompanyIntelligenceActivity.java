/*
 * Shows the company's certificate list loaded from the server and lets the user open the upload
 * screen to add one. buildData fetches enterprise info using the saved department id and access
 * token, then hands the certificate list to CompanyCertificateAdapter. It runs from initView, from
 * each pull-to-refresh and from onResume. onResume swaps in fresh view references and a new
 * adapter before fetching, so coming back to this screen reloads the list. initDatas sets a
 * vertical layout manager and relies on initView having already found recyclerView.
 */
package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.zalneno.dcone.engineer.Bean.ServiceMannageBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.adapter2.CompanyCertificateAdapter;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 企业 认证
 */

public class CompanyIntelligenceActivity extends AbsBaseActivity {


    /**
     * 企业认证列表
     */
    private RecyclerView recyclerView;
    /**
     *  添加按钮
     */
    private LinearLayout addRl;

    /**
     * Replaced in onResume. The buildData callback writes into whichever adapter this field holds
     * when the response arrives.
     */
    private CompanyCertificateAdapter adapter;

    private SwipeRefreshLayout refreshLayout;
    @Override
    protected int setLayout() {
        return R.layout.activity_company_intelligence;
    }
    @Override
    protected void initView() {
        super.initView();
        ActivityCollector.addShortActivity(this);
        setTabBackVisible(true);
        setTabTitleText("信息完善");
        recyclerView = (RecyclerView) byView(R.id.activity_company_intelligence_recycler);
        addRl = (LinearLayout) byView(R.id.activity_company_intel_addCard);
        addRl.setOnClickListener(this);
        adapter = new CompanyCertificateAdapter(this);
        buildData();
        recyclerView.setAdapter(adapter);


        refreshLayout = (SwipeRefreshLayout) byView(R.id.activity_company_intelligence_swipe);


        // Pull-to-refresh reruns the same request. The spinner is stopped in the request
        // callbacks, not here.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新的时候刷新数据
                buildData();
            }
        });
    }

    /**
     * Loads enterprise info for the department id saved in ShareUtils and sends the saved access
     * token as a header. Only a success result replaces the adapter's certificates; otherwise the
     * list stays as it was.
     */
    private void buildData() {
        OkHttpUtils.get()
                .url(Global.SERVER_URL + "/server/enterprise/enterpriseInfo")
                .addParams(Global.DEPARTMENTID, ShareUtils.getString(CompanyIntelligenceActivity.this, Global.DEPARTMENTID, null))
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .addHeader(Global.ACCESS_TOKEN, ShareUtils.getString(CompanyIntelligenceActivity.this, Global.ACCESS_TOKEN, null))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);
                        // Only a pull-to-refresh leaves the spinner running, so this failure toast
                        // appears for user refreshes and not for the loads from initView or
                        // onResume.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                            ToastUtils.setCenter(CompanyIntelligenceActivity.this, "刷新失败");
                        }


                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("==CompanyIntelligence", response);
                        //刷新成功之后
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                            ToastUtils.setCenter(CompanyIntelligenceActivity.this, "刷新成功");
                        }


                        try {
                            JSONObject object = new JSONObject(response);
                            // optString gives an empty string when the result key is absent, so
                            // the equals check below cannot hit null and simply skips the update.
                            String result = object.optString(Global.RESULT);

                            if (result.equals(Global.SUCCESS)) {
                                Gson mapper = new Gson();
                                // The same response is parsed a second time, with Gson, to reach
                                // the typed body and its certificate list.
                                ServiceMannageBean serviceMannageBean = mapper.fromJson(response, ServiceMannageBean.class);
                                ServiceMannageBean.BodyBean body = serviceMannageBean.getBody();
                                List<ServiceMannageBean.BodyBean.CompanyCertificateBean> companyCertificate = body.getCompanyCertificate();
                                adapter.setCertificates(companyCertificate);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void initDatas() {

        // Needs recyclerView, which initView looks up. Without a layout manager the RecyclerView
        // lays out no items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_company_intel_addCard:
                // On return from this screen, onResume fetches the list again.
                goTo(this, UploadCompanyActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looks the views up again and builds a new adapter, then fetches and attaches it. Every
        // resume therefore shows freshly loaded data in a fresh adapter.
        recyclerView = (RecyclerView) byView(R.id.activity_company_intelligence_recycler);
        addRl = (LinearLayout) byView(R.id.activity_company_intel_addCard);
        addRl.setOnClickListener(this);
        adapter = new CompanyCertificateAdapter(this);
        buildData();
        recyclerView.setAdapter(adapter);
    }
}
