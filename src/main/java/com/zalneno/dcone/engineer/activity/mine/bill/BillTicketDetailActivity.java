/*
 * Lists the orders attached to one invoice. initView reads the invoice id, a "type" value and a
 * "from" value from the intent extras, and builds the adapter from the last two. buildDatas
 * requests that invoice's ticket list and passes the parsed body to the adapter. The access token
 * is read once in initView and reused by buildDatas; when it is empty no request is made and the
 * list stays empty.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zalneno.dcone.engineer.Bean.mine.BillTicketDetailBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.bill.adapter.BillTicketDetailAdapter;
import com.zalneno.dcone.engineer.utils.CommonlyuUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;

import okhttp3.Call;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillTicketDetailActivity extends AbsBaseActivity {
    /**
     * billperson holds the "type" extra and is passed only to the adapter.
     */
    private String billId, billperson, mToken;
    private RecyclerView recycler;
    private BillTicketDetailAdapter adapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_bill_ticket_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        setTabTitleText("订单详情");
        setTabBackVisible(true);
        Bundle temBundle = getIntent().getExtras();
        billId = temBundle.getString("invoiceId");
        billperson = temBundle.getString("type");
        String from = temBundle.getString("from");
        recycler = (RecyclerView) byView(R.id.activity_bill_ticket_detail_recycler);
        CommonlyuUtils.setRecyclerVmanage(BillTicketDetailActivity.this, recycler, 1);
        // The adapter is created empty here and attached to the RecyclerView only after the first
        // successful response.
        adapter = new BillTicketDetailAdapter(BillTicketDetailActivity.this, from, billperson);
        mToken = ShareUtils.getString(BillTicketDetailActivity.this, Global.ACCESS_TOKEN, null);
    }

    @Override
    protected void initDatas() {
        buildDatas();
    }

    private void buildDatas() {
        if (!TextUtils.isEmpty(mToken)) {
            OkHttpUtils
                    .get()
                    .url(Global.SERVER_URL + "/server/invoice/invoiceTicketList")
                    .addParams("invoiceId", billId)
                    .addHeader(Global.ACCESS_TOKEN, mToken)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed request goes to the shared error handler and leaves the
                            // list without an adapter.
                            AllApplication.handleRequestError(e.getMessage(),BillTicketDetailActivity.this.activity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("==BillTicketDetail", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String result = jsonObject.optString(Global.RESULT);
                                if (result.equals(Global.SUCCESS)) {
                                    Gson jsonMapper = new Gson();
                                    // Gson maps the whole response onto the bean; the adapter
                                    // receives its items before it is attached, and each success
                                    // repeats both steps.
                                    BillTicketDetailBean billTicketDetailBean = jsonMapper.fromJson(response, BillTicketDetailBean.class);
                                    List<BillTicketDetailBean.BodyBean> bodyBeanList = billTicketDetailBean.getBody();
                                    adapter.setItems(bodyBeanList);
                                    recycler.setAdapter(adapter);
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is only logged, and the screen stays empty.
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled here, so only the base class's click handling has any effect.
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }
}
