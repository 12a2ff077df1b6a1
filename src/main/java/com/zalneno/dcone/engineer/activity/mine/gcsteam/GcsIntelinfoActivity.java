/*
 * Shows the enterprise's engineer certificates in a vertical list that can be pulled to refresh,
 * and opens the upload screen from an add card. initView wires the RecyclerView, adapter, click
 * listener and refresh listener. It then calls loadData, which onResume and each swipe also call.
 * loadData reads the department id and access token from shared storage and sends an asynchronous
 * GET to the enterprise-info endpoint. On a success result it passes the certificate list to the
 * adapter. The refresh spinner is stopped, with a toast, only when a swipe started the request.
 */
package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.zalneno.dcone.engineer.Bean.ServiceMannageBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.adapter2.GcsIntelAdapter;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.google.gson.Gson;

import okhttp3.Call;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GcsIntelinfoActivity extends AbsBaseActivity {
    private RecyclerView recycler;
    private GcsIntelAdapter adapter;
    private LinearLayout addLayout;
    private SwipeRefreshLayout refreshLayout;
    @Override
    protected void initDatas() {

    }

    @Override
    protected void initView() {
        super.initView();
        ActivityCollector.addShortActivity(this);
        setTabBackVisible(true);
        setTabTitleText("工程师资质信息");
        recycler = (RecyclerView) byView(R.id.activity_gcsintel_info_recycler);
        // Vertical and not reversed, so certificates appear top to bottom in the order the adapter
        // holds them.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        addLayout = (LinearLayout)byView(R.id.activity_gcsintel_info_addCard);
        recycler.setLayoutManager(manager);
        addLayout = (LinearLayout)byView(R.id.activity_gcsintel_info_addCard);
        adapter = new GcsIntelAdapter(this);
        addLayout.setOnClickListener(this);
        // The request is asynchronous and the adapter already exists, so the response's
        // setCertificates reaches the same adapter that setAdapter attaches just below.
        loadData();
        recycler.setAdapter(adapter);

        // Both response callbacks dereference refreshLayout, so it must be assigned before any
        // callback of the request above runs.
        refreshLayout = (SwipeRefreshLayout)byView(R.id.activity_gcsintel_info_swipe);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }
    private void loadData(){
        // Both values come from shared storage with null as the default when the key is absent.
        String departmentId = ShareUtils.getString(this, Global.DEPARTMENTID, null);

        String accessToken = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        com.zhy.http.okhttp.OkHttpUtils.get().url(Global.SERVER_URL + "/server/enterprise/enterpriseInfo")
                .addParams(Global.DEPARTMENTID, departmentId)
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .addHeader(Global.ACCESS_TOKEN, accessToken)
                .build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
                AllApplication.handleRequestError(e.getMessage(), activity);
                // isRefreshing is true only when a swipe started this call, so loads from initView
                // or onResume fail with no toast beyond handleRequestError.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                    ToastUtils.setCenter(GcsIntelinfoActivity.this,"刷新失败");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                    ToastUtils.setCenter(GcsIntelinfoActivity.this,"刷新成功");
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString yields an empty string for a missing key, so equals below never
                    // sees null and a missing result counts as failure.
                    String result = jsonObject.optString(Global.RESULT);
                    String body = jsonObject.optString(Global.BODY);
                    if (result.equals(Global.SUCCESS)) {
                        // Gson parses the whole response rather than the body string, so
                        // ServiceMannageBean mirrors the full envelope and the list is reached
                        // through getBody.
                        ServiceMannageBean bean = new Gson().fromJson(response, ServiceMannageBean.class);
                        List<ServiceMannageBean.BodyBean.CompanyEngneerCertificateListBean> list = bean.getBody().getCompanyEngneerCertificateList();
                        // On any non-success result the adapter keeps whatever list it held
                        // before.
                        adapter.setCertificates(list);
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the list stays unchanged.
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.activity_gcsintel_info_addCard:
                // When the upload screen closes, onResume runs and reloads the list, so a newly
                // added certificate shows up.
                goTo(this, UploadgcsIntelActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground.
        loadData();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_gcsintel_info;
    }
}
