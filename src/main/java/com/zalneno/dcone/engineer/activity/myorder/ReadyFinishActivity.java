/*
 * Shows the details of one finished service ticket and lets the user open side panels and related
 * screens about it. onCreate registers a logout receiver, binds the views, then requests the
 * ticket detail over HTTP. A successful response is parsed into orderDetail, which fills the
 * header fields and is the shared state that every later click reads. Until that response arrives,
 * orderDetail stays null and each click branch that needs it does nothing. The summary and
 * evaluation panels are built by inflating a fresh layout into the one right drawer container each
 * time, while the progress and protocol entries start other activities with values taken from
 * orderDetail.
 */
package com.zalneno.dcone.engineer.activity.myorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Bean.AchieThreeBean;
import com.zalneno.dcone.engineer.Bean.MyOrderDetailBean;
import com.zalneno.dcone.engineer.Bean.StatusRecordsListBean;
import com.zalneno.dcone.engineer.Bean.order.Plan;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.activity.ShenmaClauseContentActivity;
import com.zalneno.dcone.engineer.utils.CommonlyuUtils;
import com.zalneno.dcone.engineer.utils.DecimalUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadyFinishActivity extends BaseActivity implements View.OnClickListener {


    private TextView orderNumTv, orderSignInTv, orderServiceTypeTv, orderServiceDateTv, publishServiceTimeTv, publishCompleteTimeTv, orderServicePlaceTv;
    private RelativeLayout orderSummaryLayout, carryOutProgressLayout, customerEvaluateLayout;
    private DrawerLayout drawerLayout;
    private FrameLayout rightDrawerContainer;
    /**
     * Null until a response whose result equals Global.SUCCESS is parsed; onClick checks it before
     * opening any panel or screen that depends on it.
     */
    private MyOrderDetailBean orderDetail;
    /**
     * Read from the launching intent in loadOrderDetail and sent as the ticket parameter of the
     * detail request.
     */
    private String ticketId;
    /**
     * Copied from the parsed detail so the progress click can choose between the two-step and
     * four-step timelines.
     */
    private String serviceType;

    /**
     * These three point into the most recently inflated evaluation panel. The customerEvaluateRL
     * branch of onClick assigns them before it calls setAssessVisible, so that method must not run
     * before the panel has been inflated once.
     */
    private View assessLine;
    private TextView assessZpTv;
    private TextView assessZpContentTv;

    /**
     * Finishes the screen when the logout broadcast arrives. It is registered in onCreate and
     * unregistered in onDestroy, so its registration matches the activity's lifetime.
     */
    BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ready_finish);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Global.TAG_PREVIEW_LOGOUT);//登出广播标识
        registerReceiver(logoutReceiver, filter);

        // initViews must run first, because the response callback writes into text views that
        // initViews looks up.
        initViews();
        loadOrderDetail();
    }

    /**
     * Picks the detail endpoint from the stored role and manager flag. It then sends a GET with
     * the ticket and employee ids as parameters and the access token and content type as headers.
     */
    private void loadOrderDetail() {
        String accesstoken = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        ticketId = getIntent().getStringExtra(Global.TICKET_ID);
        String employeeId = ShareUtils.getString(this, Global.EMPLOYEEID, "");
        String role = ShareUtils.getString(this, Global.ROLE, null);//获取个人，企业标识
        String requestStr = null;
        // Only role "2001" (marked enterprise by the comment) with ismanager not equal to "1" uses
        // the enterprise endpoint. Managers, other roles and a missing role all use
        // /ticket/myDetail. A missing manager flag counts as non-manager.
        if (role != null && role.equals("2001")) {//企业
            String ismanager = ShareUtils.getString(this, "ismanager", null);//1-经理
            if (ismanager != null && ismanager.equals("1")) {
                requestStr = Global.SERVER_URL + "/ticket/myDetail";//经理
            } else {
                requestStr = Global.SERVER_URL + "/ticket/enterprise/myDetail";
            }
        } else {
            requestStr = Global.SERVER_URL + "/ticket/myDetail";
        }

        // With no stored token, no request is sent and orderDetail remains null, so every click
        // that needs it is ignored.
        if (!TextUtils.isEmpty(accesstoken)) {
            OkHttpUtils.get()
                    .url(requestStr)
                    .addParams(Global.TICKET_ID, ticketId)
                    .addParams(Global.EMPLOYEEID, employeeId)
                    .addHeader(Global.ACCESS_TOKEN, accesstoken)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .build()
                    .execute(new StringCallback() {
                        // Not a library override; onResponse forwards every response here. Any
                        // result other than Global.SUCCESS leaves the views as laid out. Malformed
                        // JSON is only printed through printStackTrace.
                        public void handleResponse(String response, int id) {
                            Log.d("==ReadyFinishActivity", response);
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                String result = jsonObject.optString(Global.RESULT);
                                String bodyJson = jsonObject.optString(Global.BODY);

                                if (Global.SUCCESS.equals(result)) {
                                    Gson gson = new Gson();
                                    orderDetail = gson.fromJson(bodyJson, MyOrderDetailBean.class);
                                    orderNumTv.setText(orderDetail.getTicketNo());//工单编号
                                    orderSignInTv.setText(orderDetail.getTicketStatus());//服务状态
                                    orderServiceTypeTv.setText(orderDetail.getServiceName());//服务类型
                                    // Keeps only the first ten characters of the creation
                                    // timestamp.
                                    orderServiceDateTv.setText(orderDetail.getCreatDate().substring(0, 10));//服务日期
                                    publishServiceTimeTv.setText(orderDetail.getImplementTime());//实施时间
                                    publishCompleteTimeTv.setText(orderDetail.getWaitingTime());//完成时间

                                    //如果服务名称包含了“售前”
                                    if (orderDetail.getServiceName().contains("售前")) {
                                        orderServicePlaceTv.setText("售前");
                                    }
                                    //如果服务名称包含了“远程”
                                    else if (orderDetail.getServiceName().contains("远程")) {
                                        orderServicePlaceTv.setText("远程");
                                    }
                                    //如果地点和详细地址都不为空
                                    else if (!TextUtils.isEmpty(orderDetail.getServiceLocation())
                                            && !TextUtils.isEmpty(orderDetail.getFullAddress())) {
                                        orderServicePlaceTv.setText(orderDetail.getServiceLocation() + " " + orderDetail.getFullAddress());//服务地点
                                    }
                                    // Stored for onClick, which compares it against the two
                                    // short-timeline service types.
                                    serviceType = orderDetail.getServiceType();//服务类型
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(okhttp3.Call request, Exception e, int id) {
                            // Network failures are passed to the application-wide handler together
                            // with this activity.
                            AllApplication.handleRequestError(e.getMessage(), activity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            handleResponse(response, id);
                        }
                    });
        }

    }

    /**
     * Shows or hides the follow-up evaluation line, its label and its content as one group, so the
     * three views never disagree.
     */
    private void setAssessVisible(boolean flag) {

        if (flag) {
            assessLine.setVisibility(View.VISIBLE);
            assessZpTv.setVisibility(View.VISIBLE);
            assessZpContentTv.setVisibility(View.VISIBLE);

        } else {
            assessLine.setVisibility(View.GONE);
            assessZpTv.setVisibility(View.GONE);
            assessZpContentTv.setVisibility(View.GONE);

        }
    }

    /**
     * Sets the title, wires click listeners and finds every view that the response callback fills.
     */
    private void initViews() {
        TextView textView = findViewById(R.id.allTitleName);//标题
        textView.setText("已完成服务");
        ImageView backTo = findViewById(R.id.backTo);//返回箭头
        backTo.setVisibility(View.VISIBLE);
        backTo.setOnClickListener(this);

        ((TextView) findViewById(R.id.lookServiceProtocalTV)).setOnClickListener(this);
        orderNumTv = findViewById(R.id.orderNum);
        orderSignInTv = findViewById(R.id.orderSignIn);
        orderServiceTypeTv = findViewById(R.id.orderServiceType);
        orderServiceDateTv = findViewById(R.id.orderServiceDate);
        publishServiceTimeTv = findViewById(R.id.publishServiceTime);
        publishCompleteTimeTv = findViewById(R.id.publishCompleteTime);
        orderServicePlaceTv = findViewById(R.id.orderServicePlace);

        orderSummaryLayout = findViewById(R.id.orderSummaryRL);
        carryOutProgressLayout = findViewById(R.id.carryOutProgressRL);
        customerEvaluateLayout = findViewById(R.id.customerEvaluateRL);

        drawerLayout = findViewById(R.id.DrawerLayoutContainer);
        // Locked closed so the user cannot swipe the drawer open. Only the openDrawer calls in
        // showServiceSummaryDrawer and in the evaluation branch reveal it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Making the opened drawer clickable consumes taps on its blank areas, so they do
                // not reach the order views underneath.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        rightDrawerContainer = findViewById(R.id.rightDrawerContainer);

        orderSummaryLayout.setOnClickListener(this);
        carryOutProgressLayout.setOnClickListener(this);
        customerEvaluateLayout.setOnClickListener(this);

    }

    /**
     * Rebuilds the summary panel on every call: it clears the container, opens the drawer,
     * inflates a new panel, fills it from orderDetail and adds it last. Callers must ensure
     * orderDetail is non-null, which onClick does.
     */
    private void showServiceSummaryDrawer() {
        rightDrawerContainer.removeAllViews();
        drawerLayout.openDrawer(Gravity.RIGHT);
        View servicerightdrawer = View.inflate(this, R.layout.servicerightdrawer, null);
        TextView servicePrice = servicerightdrawer.findViewById(R.id.servicePrice);//价格
        TextView serviceTime = servicerightdrawer.findViewById(R.id.serviceTime);//时间
        TextView equipmentTv = servicerightdrawer.findViewById(R.id.equipmentTV);//运程设备
        TextView serviceRequire = servicerightdrawer.findViewById(R.id.serviceRequire);//服务要求
        TextView serviceright_drawer_service_yq = servicerightdrawer.findViewById(R.id.serviceright_drawer_service_yq);//巡检范围和要求/服务要求
        TextView serviceright_drawer_service_device = servicerightdrawer.findViewById(R.id.serviceright_drawer_service_device);//设备/培训内容/内容
        LinearLayout rightEquipmentLL = servicerightdrawer.findViewById(R.id.rightEquipmentLL);//设备布局
        LinearLayout serviceright_drawer_Ll = findViewById(R.id.serviceright_drawer_Ll);

        // Revenue is preferred over totalprice and is formatted to two decimals. If parsing throws
        // (non-numeric text, or a null totalprice), the raw string is shown instead. For example,
        // revenue "12.5" goes through format2Decimal, while revenue "abc" is shown as "abc".
        try {//价格
            if (orderDetail.getRevenue() != null) {
                servicePrice.setText(DecimalUtils.format2Decimal(Double.parseDouble(orderDetail.getRevenue())));
            } else {
                servicePrice.setText(DecimalUtils.format2Decimal(Double.parseDouble(orderDetail.getTotalprice())));
            }
        } catch (Exception e) {
            if (orderDetail.getRevenue()!=null){
                servicePrice.setText(orderDetail.getRevenue());
            }else{
                servicePrice.setText(orderDetail.getTotalprice());
            }
        }

        try {
            Gson gson = new Gson();
            // The plan arrives as a JSON string inside the detail. A null plan skips the labels
            // and the requirement, and the layout defaults stay.
            Plan plan = gson.fromJson(orderDetail.getPlan(), Plan.class);//方案
            if (plan != null) {
                // Inspection is matched with contains, while every other service type needs an
                // exact match. The type chooses the field labels and which plan field fills the
                // equipment row.
                if (orderDetail.getServiceType().contains("设备巡检服务")) {//设备巡检
                    //巡检范围和要求
                    serviceright_drawer_service_device.setText("设备：");
                    serviceright_drawer_service_yq.setText("巡检范围和要求：");
                    serviceright_drawer_service_yq.setTextSize(10);

                    if (!TextUtils.isEmpty(plan.getDevices())) {
                        equipmentTv.setText(plan.getDevices());//远程设备
                    }
                } else if (orderDetail.getServiceType().equals("培训服务")) {//培训
                    serviceright_drawer_service_device.setText("培训内容：");//内容
                    serviceright_drawer_service_yq.setText("服务要求：");//服务要求
                    equipmentTv.setText(plan.getSupplement());//补充

                } else if (orderDetail.getServiceType().equals("其它服务") || orderDetail.getServiceType().equals("其他服务")) {//其它服务
                    serviceright_drawer_service_device.setText("内容：");
                    serviceright_drawer_service_yq.setText("服务要求：");
                    // For other services, a supplement equal to the requirement or an empty
                    // supplement hides the equipment row. A null supplement throws and lands in
                    // the catch below.
                    if (plan.getSupplement().equals(plan.getRequirement())) {// 补充字段==要求字段代表无内容 
                        rightEquipmentLL.setVisibility(View.GONE);
                    } else if (plan.getSupplement().equals("")) {// 补充字段无内容
                        rightEquipmentLL.setVisibility(View.GONE);
                    } else {
                        equipmentTv.setText(plan.getSupplement());
                    }
                } else if (orderDetail.getServiceType().equals("售前方案服务") || orderDetail.getServiceType().equals("远程专家服务")) {// 设备布局Gone
                    // These two short service types carry no equipment, so the row is hidden.
                    rightEquipmentLL.setVisibility(View.GONE);
                } else {
                    // Falls back to terminalDevice only when devices is null or blank. If both are
                    // missing, the equipment text stays as laid out.
                    if (plan.getDevices() != null && plan.getDevices().trim().length() > 0) {
                        equipmentTv.setText(plan.getDevices());//远程设备
                    } else {
                        if (plan.getTerminalDevice() != null) {
                            equipmentTv.setText(plan.getTerminalDevice());
                        }
                    }

                }


                // Runs for every service type once the plan parsed to a non-null value.
                serviceRequire.setText(plan.getRequirement());//要求
            }

        } catch (Exception e) {
            // Any failure in the plan block blanks the equipment, requirement and time text. The
            // time is filled again right after this block.
            equipmentTv.setText("");
            serviceRequire.setText("");
            serviceTime.setText("");
        }


        // The sign-in time is preferred and the finish date is the fallback. Either one drops its
        // last three characters, so a 19-character value shows its first 16. A value shorter than
        // three characters throws and is shown whole. A null finish date also ends in its catch
        // and sets null text.
        if (!TextUtils.isEmpty(orderDetail.getSignTime())) {
            try {
                serviceTime.setText(orderDetail.getSignTime().substring(0, orderDetail.getSignTime().length() - 3));//签到时间
            } catch (Exception e) {
                serviceTime.setText(orderDetail.getSignTime());
            }
        } else {
            try {
                serviceTime.setText(orderDetail.getFinishDate().substring(0, orderDetail.getFinishDate().length() - 3));
            } catch (Exception e) {
                serviceTime.setText(orderDetail.getFinishDate());
            }
        }

        // Added only after every field is set, replacing whatever the container held before.
        rightDrawerContainer.addView(servicerightdrawer);
    }

    @Override
    public void onClick(View v) {
        // Every branch except back needs orderDetail and silently does nothing while it is null.
        switch (v.getId()) {
            case R.id.lookServiceProtocalTV://查看服务协议
                if (orderDetail != null) {
                    Intent intent1 = new Intent(this, ShenmaClauseContentActivity.class);
                    intent1.putExtra("webview_Tag", "service_protocal");
                    intent1.putExtra(Global.TICKET_ID, orderDetail.getTicketId());
                    startActivity(intent1);
                }
                break;

            case R.id.orderSummaryRL:
                if (orderDetail != null) {
                    showServiceSummaryDrawer();
                }
                break;
            case R.id.carryOutProgressRL:
                if (orderDetail != null) {
                    Intent intent = new Intent(this, CarryOutPrecessActivity.class);
                    List<StatusRecordsListBean> statusRecordsList = orderDetail.getStatusRecordsList();
                    // The pre-sales plan and remote expert types pass isShort "true" with the
                    // first two status dates. All other types pass "false" with the first four. If
                    // the list is shorter than needed, no time extras are sent at all, rather than
                    // a partial set.
                    if ("售前方案服务".equals(serviceType) || "远程专家服务".equals(serviceType)) {
                        intent.putExtra("isShort", "true");
                        if (statusRecordsList.size() >= 2) {
                            intent.putExtra(Global.TIME1, statusRecordsList.get(0).getOperationDate());
                            intent.putExtra(Global.TIME2, statusRecordsList.get(1).getOperationDate());
                        }
                    } else {
                        intent.putExtra("isShort", "false");
                        if (statusRecordsList.size() >= 4) {
                            intent.putExtra(Global.TIME1, statusRecordsList.get(0).getOperationDate());
                            intent.putExtra(Global.TIME2, statusRecordsList.get(1).getOperationDate());
                            intent.putExtra(Global.TIME3, statusRecordsList.get(2).getOperationDate());
                            intent.putExtra(Global.TIME4, statusRecordsList.get(3).getOperationDate());
                        }
                    }
                    // The description and ticket id are always passed, whatever the timeline
                    // length.
                    intent.putExtra(Global.DESCRIBE, orderDetail.getDescribe());
                    intent.putExtra(Global.TICKET_ID, orderDetail.getTicketId());
                    startActivity(intent);
                }
                break;
            case R.id.customerEvaluateRL:
                if (orderDetail != null) {
                    // Builds the evaluation panel the same way as the summary: clear, open,
                    // inflate, fill, then add.
                    rightDrawerContainer.removeAllViews();
                    drawerLayout.openDrawer(Gravity.RIGHT);
                    View servicerightassess = View.inflate(this, R.layout.servicerightassess, null);
                    TextView timeTv = servicerightassess.findViewById(R.id.servicerightassess_timeTv);//时间
                    TextView assessTv = servicerightassess.findViewById(R.id.service_right_assess_tv);//评价类型
                    TextView commentTv = servicerightassess.findViewById(R.id.servicerightassess_ptv);//评论
                    TextView lookNumTv = servicerightassess.findViewById(R.id.servicerightassess_lltv);//次数
                    ImageView assessImg = servicerightassess.findViewById(R.id.service_right_assess_img);//评价图标
                    // These are assigned to the shared fields before setAssessVisible is called
                    // below, because that method reads the fields rather than the local views.
                    assessLine = servicerightassess.findViewById(R.id.service_right_assess_line);
                    assessZpTv = servicerightassess.findViewById(R.id.service_right_assess_zptv);//追评
                    assessZpContentTv = servicerightassess.findViewById(R.id.service_right_assess_zpconTv);//追评内容
                    RelativeLayout assessRl = servicerightassess.findViewById(R.id.service_right_assess_Rl);
                    LinearLayout contentLayout = servicerightassess.findViewById(R.id.servicerightassess_contentLl);

                    AchieThreeBean engineerScore = orderDetail.getEngineerScore();

                    // When a score exists, assessRl is hidden and the content is filled. Without
                    // one, assessRl is shown and the content layout is hidden.
                    if (engineerScore != null) {
                        assessRl.setVisibility(View.GONE);
                        // Fetched again from orderDetail; it is the same object as engineerScore.
                        List<AchieThreeBean.AddEvaluationBean> addEvaluationBeans = orderDetail.getEngineerScore().getAddEvaluation();
                        if (engineerScore.getEvaluateDate() != null) {
                            timeTv.setText(CommonlyuUtils.getTimei(engineerScore.getEvaluateDate()));//时间
                        }

                        if (engineerScore.getEvaluateType() != null) {
                            // Only these three evaluation types are recognised. Any other value
                            // leaves the label and icon as laid out.
                            if (engineerScore.getEvaluateType().equals("好评")) {
                                assessTv.setText(engineerScore.getEvaluateType());
                                assessImg.setImageResource(R.mipmap.icon_appraise_content_praise);
                            } else if (engineerScore.getEvaluateType().equals("中评")) {//评价分类
                                assessTv.setText(engineerScore.getEvaluateType());
                                assessImg.setImageResource(R.mipmap.icon_appraise_content_moderate);
                            } else if (engineerScore.getEvaluateType().equals("差评")) {
                                assessTv.setText(engineerScore.getEvaluateType());
                                assessImg.setImageResource(R.mipmap.icon_appraise_content_badreview);
                            }
                        }
                        // Only the first follow-up evaluation is shown. A null or empty list hides
                        // the whole follow-up group.
                        if (addEvaluationBeans != null && !addEvaluationBeans.isEmpty()) {
                            setAssessVisible(true);
                            assessZpTv.setText(addEvaluationBeans.get(0).getTimeLable());
                            assessZpContentTv.setText(addEvaluationBeans.get(0).getAddEvaluateContent());
                        } else {
                            setAssessVisible(false);
                        }

                        if (engineerScore.getComment() != null) {
                            commentTv.setText(engineerScore.getComment());//评价
                        }
                        // A view count of 5 is shown as "浏览5次".
                        lookNumTv.setText("浏览" + engineerScore.getLookNum() + "次");//次数
                    } else {
                        assessRl.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                    }
                    rightDrawerContainer.addView(servicerightassess);
                }
                break;

            case R.id.backTo://标题返回按钮
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so the receiver is not left registered after
        // the activity is destroyed.
        if (logoutReceiver != null){
            unregisterReceiver(logoutReceiver);
        }
    }
}
