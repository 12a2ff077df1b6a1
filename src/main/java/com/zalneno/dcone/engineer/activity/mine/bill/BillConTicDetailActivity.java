/*
 * Shows the details of one order. initView reads the ticket id, service price, creation date and
 * display flags from the intent extras and decides which rows are visible. initDatas then fetches
 * the ticket detail and fills the text views, cutting the last three characters from each
 * timestamp. The returned service type sets the time rows: two named types show two status-record
 * times and hide the sign-in rows, while other types show four. Tapping one of three "go" labels
 * calls getImplementDetail with status type 1, 2 or 3, which loads that step's records into a
 * right-side drawer list built by SignUpAdapter.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.MyOrderDetailBean;
import com.zalneno.dcone.engineer.Bean.StatusRecordsListBean;
import com.zalneno.dcone.engineer.Bean.order.ListBody;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.adapter3.SignUpAdapter;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.CommonlyuUtils;
import com.zalneno.dcone.engineer.utils.MeasureListViewHeight;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;

import okhttp3.Call;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */

public class BillConTicDetailActivity extends AbsBaseActivity {
    private RelativeLayout timeRl, servicepriceRl, signRl, dotimeRl;
    private TextView codeTv, nameTv, timeTv, priceTv, dotimeTv, checkTv, placeTv, needTv, yqdtimeTv, ystimeTv, sssjtimeTv, wctimeTv;
    private TextView servicepriceTv;//服务商支付金额
    private View lineVi;
    private FrameLayout rightProgressContainer;
    private DrawerLayout drawerLayout;
    /**
     * Filled from the detail response's describe field; normalSignUp shows it as the sign-up
     * location.
     */
    private String describe;//详细地址
    /**
     * ticketId is sent with both the detail request and the drawer request; a type of "1" hides
     * the service-price row.
     */
    private String employeeId, ticketId, mToken, type;
    private String servicemoStr;
    /**
     * These are set only in the four-record branch of the detail response, so yqdtimeStr stays
     * null until such a response arrives, and normalSignUp checks for that.
     */
    private StringBuffer yqdtimeStr, ystimeStr, wctimeStr, sstimeStr;//预约到时间，预约实施时间，实施完成时间，实际到时间
    /**
     * Taken from the extras; null hides the creation-time row instead of showing an empty value.
     */
    private String createDate;

    @Override
    protected int setLayout() {
        return R.layout.activity_billconticdetail;
    }

    @Override
    protected void initView() {
        super.initView();
        setTabBackVisible(true);
        setTabTitleText("订单详情");
        // getExtras() is used without a null check, so the launching intent must carry extras; any
        // missing key just gives a null string.
        Bundle sdfBundle = getIntent().getExtras();
        ticketId = sdfBundle.getString("ticketId");
        servicemoStr = sdfBundle.getString("servicePrice");
        createDate = sdfBundle.getString("createDate");
        // The stored employee id defaults to an empty string and is sent as a query parameter of
        // the detail request.
        employeeId = ShareUtils.getString(BillConTicDetailActivity.this, Global.EMPLOYEEID, "");
        type = sdfBundle.getString("type");
        // A value of "1" hides the creation-time row further down, even when createDate is
        // present.
        String cacel = sdfBundle.getString("cacel");

        codeTv = (TextView) byView(R.id.activity_billconticdetail_codeTv);
        nameTv = (TextView) byView(R.id.activity_billconticdetail_nameTv);
        priceTv = (TextView) byView(R.id.activity_billconticdetail_price_contentTv);
        servicepriceTv = (TextView) byView(R.id.activity_billconticdetail_price_servicepricecontentTv);
        servicepriceRl = (RelativeLayout) byView(R.id.activity_billconticdetailRl);
        timeTv = (TextView) byView(R.id.activity_billconticdetail_timecontentTv);
        timeRl = (RelativeLayout) byView(R.id.activity_billcontenticdetail_timeRl);
        dotimeTv = (TextView) byView(R.id.activity_billconticdetail_price_dotimecontentTv);
        checkTv = (TextView) byView(R.id.activity_billconticdetail_price_checktimecontentTv);
        placeTv = (TextView) byView(R.id.activity_billconticdetail_price_doplacecontentTv);
        needTv = (TextView) byView(R.id.activity_billconticdetail_price_needcontentTv);
        yqdtimeTv = (TextView) byView(R.id.activity_billconticdetail_yqdtimeTv);
        sssjtimeTv = (TextView) byView(R.id.activity_billconticdetail_sssjtimeTv);
        ystimeTv = (TextView) byView(R.id.activity_billconticdetail_yssjtimeTv);
        wctimeTv = (TextView) byView(R.id.activity_billconticdetail_wcsjtimeTv);
        signRl = (RelativeLayout) byView(R.id.activity_billconticdetail_signinRl);
        dotimeRl = (RelativeLayout) byView(R.id.activity_billconticdetail_dotimeRl);
        rightProgressContainer = (FrameLayout) byView(R.id.activity_bill_rightProgressContainer);
        drawerLayout = (DrawerLayout) byView(R.id.activity_billconticdetail_Dl);
        lineVi = byView(R.id.activity_billconline);

        TextView firstGoTv = (TextView) byView(R.id.activity_billconticdetail_yqdgoTv);
        TextView secondGoTv = (TextView) byView(R.id.activity_billconticdetail_sssjgoTv);
        TextView thirdGoTv = (TextView) byView(R.id.activity_billconticdetail_yssjgoTv);
        // All three labels route to onClick, which maps each one to a status type for
        // getImplementDetail.
        firstGoTv.setOnClickListener(this);
        secondGoTv.setOnClickListener(this);
        thirdGoTv.setOnClickListener(this);
        // Only the exact value "1" hides the service-price row; null or any other value shows it.
        if (type != null && type.equals("1")) {
            servicepriceRl.setVisibility(View.GONE);
        } else {
            servicepriceRl.setVisibility(View.VISIBLE);
        }
        if (createDate != null) {
            timeTv.setText(createDate);
        } else {
            timeRl.setVisibility(View.GONE);
        }
        // This check runs after the createDate check, so a cancel flag of "1" always ends with the
        // time row hidden.
        if (cacel != null && cacel.equals("1")) {
            timeRl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initDatas() {
        // The token is re-read on each load; when it is empty no request is made and the views
        // keep their layout defaults.
        mToken = ShareUtils.getString(BillConTicDetailActivity.this, Global.ACCESS_TOKEN, null);
        if (!TextUtils.isEmpty(mToken)) {
            OkHttpUtils
                    .get()
                    .url(Global.SERVER_URL + "/ticket/myDetail")
                    .addParams(Global.TICKET_ID, ticketId)
                    .addParams(Global.EMPLOYEEID, employeeId)
                    .addHeader(Global.ACCESS_TOKEN, mToken)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On failure the shared error handler is called and none of the detail
                            // views are changed.
                            AllApplication.handleRequestError(e.getMessage(),BillConTicDetailActivity.this.activity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("==BillConTicDetail", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // optString returns an empty string for a missing key, so a
                                // response without a result fails the success check instead of
                                // throwing.
                                String result = jsonObject.optString(Global.RESULT);
                                // The body is the nested object as a string; Gson maps it onto
                                // MyOrderDetailBean by field name below.
                                String body = jsonObject.optString(Global.BODY);
                                if (result.equals(Global.SUCCESS)) {
                                    Gson jsonMapper = new Gson();
                                    MyOrderDetailBean myOrderDetailBean = jsonMapper.fromJson(body, MyOrderDetailBean.class);
                                    List<StatusRecordsListBean> recordsListBean = myOrderDetailBean.getStatusRecordsList();
                                    codeTv.setText("订单号: " + myOrderDetailBean.getTicketNo());
                                    nameTv.setText(myOrderDetailBean.getServiceName());
                                    // Appending "" turns the revenue into a string for
                                    // settleFormatMoney.
                                    priceTv.setText(CommonlyuUtils.settleFormatMoney(myOrderDetailBean.getRevenue() + ""));
                                    // The service price comes from the intent extra, not from this
                                    // response.
                                    servicepriceTv.setText(servicemoStr);

                                    // The length of at least 3 keeps delete's start index from
                                    // going negative; for example "10:30:00" becomes "10:30".
                                    if (myOrderDetailBean.getCreatDate() != null && myOrderDetailBean.getCreatDate().length() >= 3) {
                                        StringBuffer salegin = new StringBuffer(myOrderDetailBean.getCreatDate());
                                        salegin.delete(salegin.length()-3,salegin.length());
                                        dotimeTv.setText(salegin);
                                    }
                                    if (myOrderDetailBean.getFinishDate() != null && myOrderDetailBean.getFinishDate().length() >= 3) {
                                        StringBuffer saleend = new StringBuffer(myOrderDetailBean.getFinishDate());
                                        saleend.delete(saleend.length()-3,saleend.length());
                                        checkTv.setText(saleend);
                                    }
                                    // The place is shown only when both parts are non-null, and
                                    // they are joined with a single space.
                                    if (myOrderDetailBean.getServiceLocation() != null && myOrderDetailBean.getFullAddress() != null) {
                                        placeTv.setText(myOrderDetailBean.getServiceLocation() + " " + myOrderDetailBean.getFullAddress());
                                    }
                                    needTv.setText(myOrderDetailBean.getServiceContent());
                                    describe = myOrderDetailBean.getDescribe();
                                    // For these two service types the sign-in row, the arrival row
                                    // and the separator line are hidden, and only the
                                    // implementation start and completion times are filled.
                                    if (myOrderDetailBean.getServiceType() != null && (myOrderDetailBean.getServiceType().equals("售前方案服务") || myOrderDetailBean.getServiceType().equals("远程专家服务"))) {
                                        signRl.setVisibility(View.GONE);
                                        dotimeRl.setVisibility(View.GONE);
                                        lineVi.setVisibility(View.GONE);
                                        // At least two status records are needed: record 0 gives
                                        // the start time and record 1 the completion time. With
                                        // fewer records these rows keep their defaults.
                                        if (recordsListBean != null && recordsListBean.size() >= 2) {
                                            StringBuffer one = new StringBuffer(recordsListBean.get(0).getOperationDate());
                                            one.delete(one.length()-3,one.length());
                                            ystimeTv.setText(one);//预约实施时间
                                            StringBuffer two = new StringBuffer(recordsListBean.get(1).getOperationDate());
                                            two.delete(two.length()-3,two.length());
                                            wctimeTv.setText(two);//预约实施完成时间
                                        }
                                    } else {
                                        signRl.setVisibility(View.VISIBLE);
                                        dotimeRl.setVisibility(View.VISIBLE);
                                        // Four records are read in list order: 0 is the expected
                                        // arrival, 1 the actual arrival, 2 the implementation
                                        // start and 3 the completion. With fewer than four records
                                        // none of these rows change.
                                        if (recordsListBean != null && recordsListBean.size() >= 4) {
                                            yqdtimeStr = new StringBuffer(recordsListBean.get(0).getOperationDate());
                                            yqdtimeStr.delete(yqdtimeStr.length()-3,yqdtimeStr.length());
                                            yqdtimeTv.setText(yqdtimeStr);//预约到时间

                                            sstimeStr = new StringBuffer(recordsListBean.get(1).getOperationDate());
                                            sstimeStr.delete(sstimeStr.length()-3,sstimeStr.length());
                                            sssjtimeTv.setText(sstimeStr);//实际到时间

                                            ystimeStr = new StringBuffer(recordsListBean.get(2).getOperationDate());
                                            ystimeStr.delete(ystimeStr.length()-3,ystimeStr.length());
                                            ystimeTv.setText(ystimeStr);//预约实施时间
                                            wctimeStr = new StringBuffer(recordsListBean.get(3).getOperationDate());
                                            wctimeStr.delete(wctimeStr.length()-3,wctimeStr.length());
                                            wctimeTv.setText(wctimeStr);//预约实施完成时间
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is only logged, so the screen stays as it was
                                // laid out in initView.
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs first, and ids that match none of the cases fall
        // through to default.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_billconticdetail_yqdgoTv:
                getImplementDetail(1);
                break;
            case R.id.activity_billconticdetail_sssjgoTv:
                getImplementDetail(2);
                break;
            case R.id.activity_billconticdetail_yssjgoTv:
                getImplementDetail(3);
                break;
            default:
                break;
        }
    }

    /**
     * from is the status type 1, 2 or 3. It is sent as statusType and also picks the drawer title
     * and the row layout.
     */
    private void getImplementDetail(final int from) {
        // Without a network, a net-error dialog is shown and no loading toast or request is
        // started.
        if (NetUtils.isOpenNetwork(BillConTicDetailActivity.this)) {
            String secretKey = ShareUtils.getString(BillConTicDetailActivity.this, Global.ACCESS_TOKEN, null);
            ToastUtils.showLoadingToast(this);
            OkHttpUtils
                    .get()
                    .url(Global.SERVER_URL + "/server/enterprise/implementDetail")
                    .addParams(Global.TICKET_ID, ticketId)
                    .addParams("statusType", from + "")
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .addHeader(Global.ACCESS_TOKEN, secretKey)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            AllApplication.handleRequestError(e.getMessage(),BillConTicDetailActivity.this.activity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The loading toast shown before the request is dismissed here, before
                            // the response is parsed.
                            ToastUtils.dismissLoadingToast();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only a success result rebuilds the drawer; any other result
                                // leaves the drawer content unchanged.
                                if (jsonObject.optString("result").equals("success")) {
                                    // Clearing the container first means repeated taps replace the
                                    // drawer content instead of stacking views.
                                    rightProgressContainer.removeAllViews();
                                    drawerLayout.openDrawer(Gravity.RIGHT);
                                    View drawerView = View.inflate(BillConTicDetailActivity.this, R.layout.drawer_engineer_sign_up, null);
                                    ListView listView = drawerView.findViewById(R.id.drawer_engineer_sign_up_lv);
                                    TextView textView = drawerView.findViewById(R.id.drawer_engineer_sign_up_toptxt);
                                    Gson jsonMapper = new Gson();
                                    // The whole response, not just its body field, is mapped onto
                                    // ListBody, and getBody supplies the adapter's rows.
                                    ListBody listBody = jsonMapper.fromJson(response, ListBody.class);
                                    int layoutId;
                                    // Status 1 uses the drawerfirstview row layout; 2 and 3 share
                                    // drawer_second, and any other value would get the completion
                                    // title.
                                    if (from == 1) {
                                        textView.setText("工程师签到");
                                        layoutId = R.layout.drawerfirstview;
                                    } else if (from == 2) {
                                        textView.setText("工程师开始实施");
                                        layoutId = R.layout.drawer_second;
                                    } else {
                                        textView.setText("工程师实施完成");
                                        layoutId = R.layout.drawer_second;
                                    }
                                    listView.setAdapter(new SignUpAdapter(BillConTicDetailActivity.this, listBody.getBody(), layoutId));
                                    // This sizes the ListView to the total height of its items,
                                    // measured through the adapter, so it has to follow
                                    // setAdapter.
                                    MeasureListViewHeight.setListViewHeightBasedOnChildren(listView);
                                    rightProgressContainer.addView(drawerView);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            ToastUtils.showDialogToast(BillConTicDetailActivity.this, R.string.net_error);
        }
    }

    /**
     * Builds a single sign-up view in the right drawer, showing the expected arrival time and the
     * detail address; a null value leaves the layout's own text in place.
     */
    private void normalSignUp() {
        rightProgressContainer.removeAllViews();
        drawerLayout.openDrawer(Gravity.RIGHT);
        View view = View.inflate(BillConTicDetailActivity.this, R.layout.drawerfirstview, null);
        TextView timeTv = view.findViewById(R.id.signUpTime);
        TextView localTv = view.findViewById(R.id.signUpLocal);
        if (yqdtimeStr != null) {
            timeTv.setText(yqdtimeStr);
        }
        if (describe != null) {
            localTv.setText(describe);
        }
        rightProgressContainer.addView(view);
    }
}
