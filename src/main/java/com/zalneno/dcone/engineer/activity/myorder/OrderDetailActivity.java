/*
 * Fetches one order's details from the server and fills a detail screen with them. onCreate
 * inflates the layout, then initViews binds the views and uses the "guarding" extra to decide
 * whether the contact row is shown. After that, loadOrderDetail sends a GET request with the
 * ticket id extra and the stored access token. Its callback parses the body into orderDetailList,
 * which showRevenue and showTotalPrice then read, so those two helpers must only run after that
 * field is set. The service name picks the labels, the device or supplement text and the place
 * shown; tapping the contact row checks the network before calling ContactKfUtils.
 */
package com.zalneno.dcone.engineer.activity.myorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.DevicesBean;
import com.zalneno.dcone.engineer.Bean.MyOrderDetailBean;
import com.zalneno.dcone.engineer.Bean.SupplementBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.utils.ContactKfUtils;
import com.zalneno.dcone.engineer.utils.LogUtils;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.StringUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Every view field is bound once in initViews and written only from the response callback, so
     * none is null when the callback runs.
     */
    private TextView orderNumTv, ticketStatusTv, serviceTypeTv, serviceDateTv, publishTimeTv, servicePlaceTv, trainContentTv,
            servicedRequireTv;
    private TextView serviceRequireTv;
    private TextView budgetTv;
    /**
     * Read again from ShareUtils on each load and sent as a request header; when it is empty, no
     * request is made.
     */
    private String accessToken;
    /**
     * Null until a response with a success result is parsed; the price helpers dereference it
     * without checking.
     */
    private MyOrderDetailBean orderDetailList;
    /**
     * Created in initViews, which onCreate calls before loadOrderDetail, so the callback always
     * finds it set.
     */
    private Gson gson;
    private TextView equipmentTv;
    private LinearLayout trainContentLayout;
    private TextView titleTv;
    private LinearLayout contactLayout; //联系客服
    private TextView kfTv;


    /**
     * Must run after setContentView, because findViewById looks up ids in the inflated layout.
     */
    private void initViews() {
        ImageView backTo = findViewById(R.id.backTo);
        backTo.setVisibility(View.VISIBLE);
        backTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTv = findViewById(R.id.allTitleName);
        contactLayout = findViewById(R.id.activitty_order_detail_contactLl);
        contactLayout.setOnClickListener(this);
        kfTv = findViewById(R.id.activity_order_detail_kf);
        // Only the exact string "true" shows the contact row; a missing extra (null) or any other
        // value hides it, and the title is the same on both paths.
        String guarding = getIntent().getStringExtra("guarding");
        if(guarding!=null && guarding.equals("true")){
            titleTv.setText("订单详情");
            contactLayout.setVisibility(View.VISIBLE);
            kfTv.setText("联系客服");
        }else {
            titleTv.setText("订单详情");
            contactLayout.setVisibility(View.GONE);
        }

        // Kept in a field and reused for the body, DevicesBean and SupplementBean parsing in the
        // callback.
        gson = new Gson();
        orderNumTv = findViewById(R.id.orderNum);
        ticketStatusTv = findViewById(R.id.orderSignIn);
        serviceTypeTv = findViewById(R.id.orderServiceType);
        serviceDateTv = findViewById(R.id.orderServiceDate);
        publishTimeTv = findViewById(R.id.publishServiceTime);
        servicePlaceTv = findViewById(R.id.orderServicePlace);
        budgetTv = findViewById(R.id.orderBudget);
        trainContentLayout = findViewById(R.id.trainContentLL);
        trainContentTv = findViewById(R.id.trainContentTV);
        equipmentTv = findViewById(R.id.equipmentAll);  //服务内容和设备
        servicedRequireTv = findViewById(R.id.servicedRequireTV);  //服务要求
        serviceRequireTv = findViewById(R.id.serviceRequire);

    }

    /**
     * Shows the loading toast first, then either sends the request or, with no token, dismisses
     * the toast at once so it never stays on screen.
     */
    private void loadOrderDetail() {
        ToastUtils.showLoadingToast(this);
        // Null if the starting intent carried no ticket id; the value is passed to addParams
        // unchanged.
        String ticketId = getIntent().getStringExtra(Global.TICKET_ID);
        accessToken = ShareUtils.getString(OrderDetailActivity.this, Global.ACCESS_TOKEN, null);
        if (!TextUtils.isEmpty(accessToken)) {
            OkHttpUtils.get()
                    .url(Global.SERVER2_URL + "/ticket/myDetail")
                    .addParams(Global.TICKET_ID, ticketId)
                    .addHeader(Global.ACCESS_TOKEN, accessToken)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .build()
                    .execute(new StringCallback() {
                        // Dismisses the loading toast before parsing, so the toast goes away even
                        // when the body is not valid JSON.
                        public void handleResponse(String response, int id) {
                            ToastUtils.dismissLoadingToast();
                            LogUtils.MyLogE("===success我的订单的工程工程师确认订单详细信息:" + response);
                            try {
                                JSONObject obj = new JSONObject(response);
                                String result = obj.optString(Global.RESULT);
                                // Views are filled only when the result field equals
                                // Global.SUCCESS; any other result leaves the screen with its
                                // layout defaults.
                                if (Global.SUCCESS.equals(result) && obj.optString(Global.BODY) != null) {
                                    orderDetailList = gson.fromJson(obj.optString(Global.BODY), MyOrderDetailBean.class);
                                    orderNumTv.setText(orderDetailList.getTicketNo());
                                    ticketStatusTv.setText(orderDetailList.getTicketStatus());
                                    String serviceTypes = orderDetailList.getServiceName();
                                    serviceTypeTv.setText(serviceTypes);
                                    // The creation date, cut by substring10, goes into the service
                                    // date field, while publishTimeTv further down shows the
                                    // service date.
                                    serviceDateTv.setText(StringUtils.substring10(orderDetailList.getCreatDate()));
                                    // Revenue takes priority: a non-empty revenue string goes to
                                    // the budget field, and the total price is used only when
                                    // revenue is null or empty.
                                    if (!TextUtils.isEmpty(orderDetailList.getRevenue())) {
                                        showRevenue();
                                    } else {
                                        showTotalPrice();
                                    }

                                    // The first keyword found in the service name decides the
                                    // branch, so a name containing both the install and fault
                                    // keywords takes this install branch.
                                    if (orderDetailList.getServiceName().contains("安装")) {    //安装

                                        // This branch hides the row for an empty supplement string
                                        // as well as a null one, while the later branches check
                                        // only for null.
                                        if (com.qiniu.android.utils.StringUtils.isNullOrEmpty(orderDetailList.getSupplementJson())) {

                                            trainContentLayout.setVisibility(View.GONE);
                                            servicedRequireTv.setText("服务内容:");
                                        } else {
                                            trainContentLayout.setVisibility(View.VISIBLE);
                                            try {
                                                trainContentTv.setText("设备:");
                                                servicedRequireTv.setText("服务要求:");
                                                // The supplement text goes through
                                                // replaceAllDataFirst before Gson; malformed JSON
                                                // throws JsonSyntaxException, which is caught, so
                                                // the labels above stay set but the equipment text
                                                // is not changed.
                                                String data = StringUtils.replaceAllDataFirst(orderDetailList.getSupplementJson());

                                                DevicesBean devicesBean = gson.fromJson(data, DevicesBean.class);

                                                equipmentTv.setText(devicesBean.getDevices());
                                            } catch (JsonSyntaxException e) {

                                            }
                                        }
                                        serviceRequireTv.setText(orderDetailList.getServiceContent());
                                    } else if (orderDetailList.getServiceName().contains("故障")) {    //故障
                                        trainContentTv.setText("设备:");
                                        if (orderDetailList.getSupplementJson() == null) {
                                            trainContentLayout.setVisibility(View.GONE);
                                            servicedRequireTv.setText("服务内容:");
                                        } else {
                                            trainContentLayout.setVisibility(View.VISIBLE);
                                            servicedRequireTv.setText("服务要求:");
                                            try {
                                                LogUtils.MyLogE("==设备信息11===" + orderDetailList.getSupplementJson());
                                                String data = StringUtils.replaceAllDataFirst(orderDetailList.getSupplementJson());
                                                LogUtils.MyLogE("==设备信息22===" + data);
                                                DevicesBean devicesBean = gson.fromJson(data, DevicesBean.class);

                                                if (devicesBean != null) {
                                                    LogUtils.MyLogE("==设备信息===" + devicesBean.getDevices());
                                                    // Devices text is preferred; terminalDevice is used
                                                    // only when devices is null or empty, and if both
                                                    // are empty the equipment text is left as it was.
                                                    if (devicesBean.getDevices() != null && devicesBean.getDevices().length() > 0) {
                                                        equipmentTv.setText(devicesBean.getDevices());
                                                    } else {
                                                        if (devicesBean.getTerminalDevice() != null && devicesBean.getTerminalDevice().length() > 0) {
                                                            equipmentTv.setText(devicesBean.getTerminalDevice());
                                                        }
                                                    }
                                                }
                                            } catch (JsonSyntaxException e) {

                                            }
                                        }

                                        serviceRequireTv.setText(orderDetailList.getServiceContent());
                                    } else if (orderDetailList.getServiceName().contains("巡检")) {
                                        trainContentTv.setText("设备:");
                                        servicedRequireTv.setText("巡检范围和要求:");
                                        if (orderDetailList.getSupplementJson() == null) {
                                            trainContentLayout.setVisibility(View.GONE);

                                        } else {
                                            trainContentLayout.setVisibility(View.VISIBLE);
                                            try {
                                                String data = StringUtils.replaceAllDataFirst(orderDetailList.getSupplementJson());
                                                DevicesBean devicesBean = gson.fromJson(data, DevicesBean.class);
                                                if (devicesBean != null) {
                                                    equipmentTv.setText(devicesBean.getDevices());
                                                }
                                            } catch (JsonSyntaxException e) {
                                            }
                                        }
                                        serviceRequireTv.setText(orderDetailList.getServiceContent());
                                    } else if (orderDetailList.getServiceName().contains("售前")) {
                                        servicedRequireTv.setText("服务内容:");
                                        trainContentLayout.setVisibility(View.GONE);


                                        serviceRequireTv.setText(orderDetailList.getServiceContent());
                                    } else if (orderDetailList.getServiceName().contains("远程")) {
                                        servicedRequireTv.setText("服务内容:");
                                        trainContentLayout.setVisibility(View.GONE);
                                        serviceRequireTv.setText(orderDetailList.getServiceContent());
                                    } else if (orderDetailList.getServiceName().contains("培训")) {
                                        trainContentTv.setText("培训内容:");
                                        servicedRequireTv.setText("培训要求:");
                                        if (orderDetailList.getSupplementJson() !=
                                                null) {
                                            try {
                                                String data = StringUtils.replaceAllDataFirst(orderDetailList.getSupplementJson());
                                                SupplementBean supplementBean = gson.fromJson(data, SupplementBean.class);
                                                if (supplementBean != null) {
                                                    equipmentTv.setText(supplementBean.getSupplement());
                                                }
                                            } catch (JsonSyntaxException e) {
                                            }
                                        }

                                        serviceRequireTv.setText(orderDetailList.getServiceContent());
                                    } else if (!orderDetailList.getServiceName().contains("其它") && !orderDetailList.getServiceName().contains("其他")) {
                                        trainContentTv.setText("服务内容:");
                                        servicedRequireTv.setText("服务要求:");
                                        if (orderDetailList.getSupplementJson() != null) {
                                            try {
                                                String data = StringUtils.replaceAllDataFirst(orderDetailList.getSupplementJson());
                                                SupplementBean supplementBean = gson.fromJson(data, SupplementBean.class);
                                                if (supplementBean != null) {
                                                    equipmentTv.setText(supplementBean.getSupplement());
                                                }
                                            } catch (JsonSyntaxException e) {
                                            }
                                        }
                                        serviceRequireTv.setText(orderDetailList.getServiceContent());
                                    } else {
                                        trainContentTv.setText("服务内容:");
                                        servicedRequireTv.setText("服务要求:");
                                        if (orderDetailList.getSupplementJson() != null) {
                                            try {
                                                String data = StringUtils.replaceAllDataFirst(orderDetailList.getSupplementJson());
                                                SupplementBean supplementBean = gson.fromJson(data, SupplementBean.class);
                                                if (supplementBean != null && supplementBean.getSupplement() != null && supplementBean.getSupplement().equals(orderDetailList.getServiceContent())) {
                                                    trainContentLayout.setVisibility(View.GONE);
                                                } else if (supplementBean != null) {
                                                    equipmentTv.setText(supplementBean.getSupplement());
                                                }
                                            } catch (JsonSyntaxException e) {
                                            }
                                        }
                                        serviceRequireTv.setText(orderDetailList.getServiceContent());

                                    }
                                    // An isEmergent value of "1" shows the urgent label in place
                                    // of a date; any other value, empty or null, shows the service
                                    // date cut by substring10.
                                    if (!com.qiniu.android.utils.StringUtils.isNullOrEmpty(orderDetailList.getIsEmergent())) {
                                        if (orderDetailList.getIsEmergent().equals("1")) {
                                            publishTimeTv.setText("紧急");

                                        } else {
                                            publishTimeTv.setText(StringUtils.substring10(orderDetailList.getServiceDate()));
                                        }
                                    } else {
                                        publishTimeTv.setText(StringUtils.substring10(orderDetailList.getServiceDate()));
                                    }

                                    // Remote and presale orders show the keyword itself as the
                                    // place, so their service location is never displayed.
                                    if (orderDetailList.getServiceName().contains("远程")) {
                                        servicePlaceTv.setText("远程");
                                    } else if (orderDetailList.getServiceName().contains("售前")) {
                                        servicePlaceTv.setText("售前");
                                    } else {
                                        servicePlaceTv.setText(orderDetailList.getServiceLocation());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(okhttp3.Call request, Exception e, int id) {
                            // Hands the error message and the activity to
                            // AllApplication.handleRequestError; nothing in this callback touches
                            // the views.
                            AllApplication.handleRequestError(e.getMessage(), OrderDetailActivity.this.activity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // All success-path handling lives in handleResponse, so this override
                            // only forwards to it.
                            handleResponse(response, id);
                        }
                    });
        } else {
            // Without a stored token no request is sent, and the screen keeps its layout defaults.
            ToastUtils.dismissLoadingToast();
        }
    }

    /**
     * Does nothing when NetUtils reports no open network; the shown code gives the user no message
     * in that case.
     */
    private void contactKf() {
        //检查网络
        if (Boolean.valueOf(NetUtils.isOpenNetwork(this))) {
            ContactKfUtils.openkefu(this);
        }
    }

    /**
     * The order is needed: the layout must be inflated before initViews looks up views, and
     * initViews must create gson and bind views before loadOrderDetail's callback can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initViews();
        loadOrderDetail();
    }

    /**
     * Pads the price string to two decimal places for the budget field. For example, "120" becomes
     * "120.00", "99.5" becomes "99.50", and "12.345" is left unchanged because only a single
     * decimal digit is padded.
     */
    public void showTotalPrice() {
        if (!com.qiniu.android.utils.StringUtils.isNullOrEmpty(orderDetailList.getTotalprice() + "")) {
            String price = orderDetailList.getTotalprice() + "";

            if (!price.contains(".")) {
                budgetTv.setText(price + ".00");
            } else if ((price + "").substring((price + "").indexOf(".") + 1).length() == 1) {
                budgetTv.setText(price + "0");
            } else {
                budgetTv.setText(price);
            }

        }
    }

    /**
     * Uses the same two-decimal padding as showTotalPrice; its caller has already checked that
     * revenue is non-empty, so the check here repeats that condition.
     */
    public void showRevenue() {
        if (!com.qiniu.android.utils.StringUtils.isNullOrEmpty(orderDetailList.getRevenue())) {
            String price = orderDetailList.getRevenue() + "";
            if (!price.contains(".")) {
                budgetTv.setText(price + ".00");
            } else if ((price + "").substring((price + "").indexOf(".") + 1).length() == 1) {
                budgetTv.setText(price + "0");
            } else {
                budgetTv.setText(price);
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activitty_order_detail_contactLl: //联系客服
                contactKf();
                break;
        }
    }
}
