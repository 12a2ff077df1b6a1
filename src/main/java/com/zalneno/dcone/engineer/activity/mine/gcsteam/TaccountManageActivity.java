/*
 * Lists the second-level accounts bound to the current department and opens a screen for adding
 * one. Every onResume calls buildData. When the device is online it requests the accounts with the
 * stored department id and access token, and hands the parsed list to TaccountAdapter. The first
 * display and each return from AddTaccountActivity therefore both refresh the list.
 */
package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.TaccountCheckBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.adapter2.TaccountAdapter;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级账号管理
 */
public class TaccountManageActivity extends AbsBaseActivity {
    private TextView addTv;
    private TaccountAdapter adapter;

    private int mListPage;
    private SHSwipeRefreshLayout refreshLayout;

    @Override
    protected int setLayout() {
        return R.layout.activity_taccount_manage;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initView() {
        super.initView();
        setTabBackVisible(true);
        setTabTitleText("二级账号管理");
        RecyclerView recyclerView = (RecyclerView) byView(R.id.activity_taccount_manage_recycler);
        addTv = (TextView) byView(R.id.activity_taccount_manage_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter gets its data only through setAccounts in buildData's callback, so the list
        // stays empty until that first response.
        adapter = new TaccountAdapter(this);
        recyclerView.setAdapter(adapter);
        addTv.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.activity_taccount_manage_tv:
                goTo(TaccountManageActivity.this, AddTaccountActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 获取绑定的二级账号
     */
    private void buildData() {

        // Without a network connection no request is made; a dialog toast appears and the list
        // keeps whatever it showed before.
        if (NetUtils.isOpenNetwork(this)) {
            OkHttpUtils.get().url(Global.SERVER_URL + "/server/enterprise/getSecondEngineer")
                    .addParams(Global.DEPARTMENTID, ShareUtils.getString(this, Global.DEPARTMENTID, null))
                    .addParams(Global.PAGE_INDEX, "0")
                    .addParams(Global.PAGE_SIZE, "0")
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .addHeader(Global.ACCESS_TOKEN, ShareUtils.getString(this, Global.ACCESS_TOKEN, null))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call request, Exception e, int id) {
                    // On failure the adapter is left unchanged.
                    AllApplication.handleRequestError(e.getMessage(),activity);
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String result = json.optString(Global.RESULT);
                        // The response is read twice: once as a JSONObject to check the result,
                        // then the whole string is mapped by Gson into TaccountCheckBean.
                        if (result.equals(Global.SUCCESS)) {
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            TaccountCheckBean bean = gson.fromJson(response, TaccountCheckBean.class);
                            List<TaccountCheckBean.BodyBean> datas = bean.getBody();
                            // Passes the body list from that bean to the adapter; a non-success
                            // result leaves the adapter as it was.
                            adapter.setAccounts(datas);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            //无网络时
            ToastUtils.showDialogToast(this, R.string.net_error);
        }


    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including right after creation, so an account added on
        // AddTaccountActivity appears once the user comes back.
        buildData();

    }
}
