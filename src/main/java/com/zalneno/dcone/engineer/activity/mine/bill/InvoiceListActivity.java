/*
 * Loads the enterprise bills that are waiting for an invoice and lets the user tick single bills
 * or all of them. It then passes the total amount and the joined ticket ids of the ticked bills to
 * InvoicingActivity. Selection is stored on the bill beans themselves: an addPrice of "1" marks a
 * bill as ticked and "0" clears it, and both the select-all box and the commit button read or
 * write that flag. initView must run before initDatas, because the request uses the token and the
 * response handler uses the adapter, and initView creates both. The bean field stays null until a
 * successful response arrives, and the select-all and commit paths both check for that.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.mine.MynoBillBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.bill.adapter.InvoiceListAdapter;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;
import okhttp3.Call;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceListActivity extends AbsBaseActivity implements InvoiceListInterface {

    private RecyclerView recycler;
    private InvoiceListAdapter adapter;
    /**
     * Bills from the last successful response, which loadInvoiceListInterface walks to count
     * ticked entries.
     */
    private List<MynoBillBean.BodyBean> datas;
    private String mToken;
    private TextView commitTv;
    private String from;
    private CheckBox allCheck;

    /**
     * The whole parsed response, null until the first successful load; the select-all listener and
     * the commit click both guard against that.
     */
    private MynoBillBean bean;

    /**
     * Formats the summed amount to two decimals and opens InvoicingActivity with it, the
     * comma-joined ticket ids and a from of "enginner". That screen checks this from value to show
     * the special invoice option and reformat the price. No "ck" extra is sent, so the invoice is
     * saved as new rather than reissued. For a total of 200.5 the price extra is "200.50".
     */
    private void commitDatas(double price, StringBuffer ids) {
        DecimalFormat df = new DecimalFormat("0.00");
        Bundle bundle = new Bundle();
        bundle.putString("price", df.format(price));
        bundle.putString("from", "enginner");
        bundle.putString("ticketId", ids.toString());
        goTo(this, InvoicingActivity.class, bundle);
    }

    @Override
    protected void initDatas() {

        // Requests the waiting bills with page index, page size and statusType all sent as "0",
        // using the token read in initView.
        OkHttpUtils.get()
                .url(Global.SERVER2_URL + "/server/invoice/allEnterpriseWaitDrawBill")
                .addParams(Global.PAGE_INDEX, "0")
                .addParams(Global.PAGE_SIZE, "0")
                .addParams("statusType", "0")
                .addHeader(Global.ACCESS_TOKEN, mToken)
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call request, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("==MynoBillFragment", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String result = object.optString(Global.RESULT);
                            // Only a result equal to the success constant updates the list; any
                            // other result leaves the previous list and bean in place.
                            if (result.equals(Global.SUCCESS)) {
                                Gson mapper = new Gson();
                                bean = mapper.fromJson(response, MynoBillBean.class);
                                datas = bean.getBody();

                                // The adapter gets its items before it is attached, so the first
                                // layout already shows the loaded bills.
                                adapter.setItems(datas);
                                recycler.setAdapter(adapter);


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        super.initView();
        setTabBackVisible(true);
        setTabTitleText("选择订单");
        // getExtras() is used directly, so this screen expects to be started with an extras bundle
        // that holds "from".
        from = getIntent().getExtras().getString("from");
        recycler = (RecyclerView) byView(R.id.activity_invoice_list_recycler);
        commitTv = (TextView) byView(R.id.activity_invoice_list_commitTv);
        allCheck = (CheckBox) byView(R.id.activity_invoice_list_allcheck);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        adapter = new InvoiceListAdapter(this, from);
        mToken = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        commitTv.setOnClickListener(this);
        allCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Before the first successful load there are no beans to flag, so toggling the box
                // does nothing.
                if (bean == null) {
                    return;
                }
                // Checking the box marks every bill "1" and unchecking marks every bill "0", then
                // redraws the list; either way, choices made earlier on single bills are
                // overwritten.
                if (allCheck.isChecked()) {
                    for (int i = 0; i < bean.getBody().size(); i++) {
                        bean.getBody().get(i).setAddPrice("1");
                        adapter.notifyDataSetChanged();
                    }
                } else if (!allCheck.isChecked()) {
                    for (int i = 0; i < bean.getBody().size(); i++) {
                        bean.getBody().get(i).setAddPrice("0");
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });


        // Joins the same ActivityCollector group that InvoicingActivity clears with finishShortAll
        // after a successful invoice.
        ActivityCollector.addShortActivity(this);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_invoice_list;
    }


    @Override
    public void loadInvoiceListInterface() {
        int sum = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getAddPrice() != null && datas.get(i).getAddPrice().equals("1")) {
                sum++;
            }
        }
        if (sum == 0) {
            commitTv.setText("开发票");
        }else {
            commitTv.setText("开发票" + "(共" + sum + "单)");
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_invoice_list_commitTv:

                /**
                 * 存储选中的需要开发票的订单金额
                 */
                List<Double> priceList = new ArrayList<Double>();
                /**
                 * 存储选中的需要开发票的ticketIdList
                 */
                List<String> ticketIdList = new ArrayList<>();

                double totalPrice = 0.00;

                StringBuffer s = new StringBuffer();
                // The bean null check in the loop condition skips the loop entirely before data
                // loads, which then leads to the empty-selection toast below.
                for (int i = 0; bean != null && i < bean.getBody().size(); i++) {
                    String addPrice = bean.getBody().get(i).getAddPrice();
                    // Amounts and ids are added in the same step, so both lists always have the
                    // same length and order.
                    if (addPrice != null && addPrice.equals("1")) {
                        priceList.add(bean.getBody().get(i).getInvoiceAmount());
                        ticketIdList.add(bean.getBody().get(i).getTicketId());
                    }
                }
                for (int i = 0; i < priceList.size(); i++) {
                    totalPrice += priceList.get(i);
                }

                for (int i = 0; i < ticketIdList.size(); i++) {
                    // Every id is followed by a comma, so ids a and b give "a,b,".
                    s.append(ticketIdList.get(i) + ",");
                }
                if (priceList.size() == 0) {
                    ToastUtils.setCenter(this, "请至少选择一个你要开发票的订单");
                } else {
                    // Strips the trailing comma, turning "a,b," into "a,b". This branch runs only
                    // when at least one id was appended, so s is never empty here. With amounts
                    // 120.5 and 80 the total passed on is 200.5.
                    s.delete(s.length() - 1, s.length());
                    commitDatas(totalPrice, s);
                }
                break;
        }
    }


}
